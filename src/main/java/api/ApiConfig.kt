package api

/**
 * Addresses of the auth server.
 */
object ApiConfig {

    /**
     * Token endpoint of the auth server: the password login posts here, and TokenInterceptor posts
     * grant_type=refresh_token here when a call answers 401.
     */
    const val OAUTHREFEASHUSER = "http://auth.evcharge.example/uaa/oauth/token"
}
