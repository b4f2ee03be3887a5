package crypto

import java.security.Provider
import javax.crypto.Cipher

class CipherEngine {
    // A null provider means the default one.
    fun createCipher(algorithm: String, provider: Provider?): Cipher =
        if (provider == null) Cipher.getInstance(algorithm) else Cipher.getInstance(algorithm, provider)
}
