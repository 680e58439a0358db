package norterex;

import java.security.cert.X509Certificate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks on the SWT thread whether the server certificate is trusted; a certificate that differs
 * from the one stored for the realm is asked with a warning. The answer goes to accepted[0].
 */
final class AcceptCertificateTask implements Runnable {
	private final SvnAuthenticationProvider owner;
	@Nullable
	private final StoredServerCertificate storedCertificate;
	private final RepoLocation location;
	private final StoredServerCertificate certificate;
	private final boolean[] accepted;

	AcceptCertificateTask(@NotNull SvnAuthenticationProvider owner, @Nullable StoredServerCertificate storedCertificate, @NotNull RepoLocation location, @NotNull StoredServerCertificate certificate, @NotNull boolean[] accepted) {
		this.owner = owner;
		this.storedCertificate = storedCertificate;
		this.location = location;
		this.certificate = certificate;
		this.accepted = accepted;
	}

	public void run() {
		final X509Certificate cert = certificate.getCertificate();
		final String question = storedCertificate == null
				? "Do you trust the certificate of " + location + "?"
				: "The certificate of " + location + " has changed. Do you trust the new certificate?";
		final String details = "Issued to: " + cert.getSubjectX500Principal().getName() + "\n"
				+ "Issued by: " + cert.getIssuerX500Principal().getName() + "\n"
				+ "Valid from " + cert.getNotBefore() + " to " + cert.getNotAfter();
		final int answer = ErrorReporter.confirm("Server Certificate", question, details, "Trust", "Reject", storedCertificate != null, owner.dialogParent);
		accepted[0] = answer == ErrorReporter.FIRST;
	}
}
