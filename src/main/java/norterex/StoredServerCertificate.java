package norterex;

import java.security.cert.X509Certificate;

import org.jetbrains.annotations.NotNull;

/**
 * A server certificate the user accepted for one authentication realm.
 */
public final class StoredServerCertificate {
  @NotNull
  private final String realm;
  @NotNull
  private final X509Certificate certificate;

  private StoredServerCertificate(@NotNull String realm, @NotNull X509Certificate certificate) {
    this.realm = realm;
    this.certificate = certificate;
  }

  @NotNull
  public static StoredServerCertificate create(@NotNull String realm, @NotNull X509Certificate certificate) {
    return new StoredServerCertificate(realm, certificate);
  }

  /**
   * The same certificate under another realm.
   */
  @NotNull
  public static StoredServerCertificate withRealm(@NotNull String realm, @NotNull StoredServerCertificate certificate) {
    return new StoredServerCertificate(realm, certificate.certificate);
  }

  /**
   * Whether both hold the same certificate, compared by its encoded form; the realms do not count.
   */
  public static boolean isSame(@NotNull StoredServerCertificate first, @NotNull StoredServerCertificate second) {
    // Certificate.equals compares the encoded forms.
    return first.certificate.equals(second.certificate);
  }

  @NotNull
  public String getRealm() {
    return realm;
  }

  @NotNull
  public X509Certificate getCertificate() {
    return certificate;
  }
}
