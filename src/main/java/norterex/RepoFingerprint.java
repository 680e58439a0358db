/*
 * Summarises a repository's admin directory as one digest, so two fingerprints are equal when the
 * same files exist with the same modification times. computeFingerprint hashes each file's
 * absolute path and, for every file except FETCH_HEAD, its last-modified time. equals and hashCode
 * compare the digest bytes.
 */
package norterex;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.lib.Constants;

public class RepoFingerprint {
  private final byte[] digest;

  public static RepoFingerprint computeFingerprint(LocalRepository localRepo) {
      File adminDir = localRepo.getAdminDir();
      // The digest depends on this listing order, so the same files listed in a different order
      // give a different fingerprint.
      List files = FileCopier.listFiles(adminDir, true);
      File fetchHead = new File(adminDir, "FETCH_HEAD");
      MessageDigest digest = Constants.newMessageDigest();
      Iterator iterator = files.iterator();

      while(iterator.hasNext()) {
          File f = (File)iterator.next();
          digest.update(f.getAbsolutePath().getBytes());
          // FETCH_HEAD changes on every fetch, so only its path counts
          if(!f.equals(fetchHead)) {
              // The timestamp is fed in as the ASCII text of its millisecond value.
              digest.update(Constants.encodeASCII(f.lastModified()));
          }
      }

      return new RepoFingerprint(digest.digest());
  }

  private RepoFingerprint(byte[] digest) {
      this.digest = digest;
  }

  public boolean equals(Object obj) {
      return ((Object)null != obj && obj.getClass() == this.getClass()?Arrays.equals(this.digest, ((RepoFingerprint)obj).digest):false);
  }

  public int hashCode() {
      return Arrays.hashCode(this.digest);
  }
}
