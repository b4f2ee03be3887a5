package auth

/** A signed-in user. */
class AuthUser
