package keys

// A token that grants access to secret key bytes.
object SecretKeyAccess
