/*
 * Carries the success flag that a flap server response reports.
 */
package flipboard.model.flapresponse;

/**
 * The plain flap server answer: whether the request succeeded.
 */
public class FlipboardBaseResponse {
    public boolean success;
}
