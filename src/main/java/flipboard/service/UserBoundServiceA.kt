/*
 * Declares a UserService subclass built from a User, adding no members.
 */
package flipboard.service

class UserBoundServiceA(
        user: User
) : UserService(user)
