/*
 * Pairs a success flag with one result of the type parameter.
 */
package flipboard.model;

/**
 * A flap server answer that carries one result object.
 */
public class FlapObjectResult<T> {
    public boolean success;
    public T result;
}
