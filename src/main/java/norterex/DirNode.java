/*
 * Directory node of StatusWalker's sparse tree. files holds the tracked file paths directly inside
 * it; subdirs holds the child directory paths.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

class DirNode extends StatusNode {

  final List files;
  final List subdirs;
  final FilePath dirPath;

  DirNode(FilePath repoPath, String key) {
    files = new ArrayList();
    subdirs = new ArrayList();
    dirPath = repoPath;
    this.key = key;
  }
}
