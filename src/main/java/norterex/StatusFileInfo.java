/*
 * File view for the hg4j library backed by a status entry and a file set through setStatus; with
 * no status it reports that no file exists and a length and time of -1.
 */
package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.channels.ReadableByteChannel;

import org.tmatesoft.hg.util.FileInfo;


/**
 * Contains status for single file to API package
 */ 
class StatusFileInfo extends StatusNode implements FileInfo {
	StatusFileInfo(FilePath path,String key) {
		super();
		repoFile = path;
		this.key = key;
	}

	final FilePath repoFile;
	FileEntry status;
	private File file;

	public boolean exists() {
		return status != null && status.exists();
	}

	public int lastModified() {
		// Milliseconds become whole seconds in an int, so 1500 ms gives 1.
		return status != null ? (int)(status.getLastModified()/1000) : -1;
	}

	public long length() {
		return status != null ? status.getLength() : -1;
	}

	public ReadableByteChannel newInputChannel() {
		try {
			// Symlinks yield their target text as bytes in the default charset, or nothing without
			// a target; a file that cannot be opened is logged and read as empty.
			if (status != null && status.getType() == FileKind.SYMLINK) {
				String link = status.getLinkTarget();
				return link != null ? new BytesReadChannel(link.getBytes()) : BytesReadChannel.empty();
			} else {
				return new FileInputStream(file).getChannel();
			}
		} catch (FileNotFoundException e) {
			StatusWalker.LOG.debug(e.getMessage());
			return BytesReadChannel.empty();
		}
	}

	public void setStatus(FileEntry status, File file) {
		this.status = status;
		this.file = file;
	}
}
