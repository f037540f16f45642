/*
 * Builds section ids from user ids, so user 7 gives auth/7.
 */
package flipboard.util

object SectionLinkResolver {
    /** The id of a user's profile section; "auth/" ids are curators' sections. */
    fun profileSectionId(userId: String): String = "auth/$userId"
}
