/*
 * Declares listing and adding remotes plus creating and deleting Label2 branches; only addRemote
 * is limited to GitException.
 */
package norterex;

import java.util.List;

public interface RemoteOperations {
    List listRemotes() throws BaseAppException;

    void addRemote(boolean entry, boolean fetch, String path, CommandLog log) throws GitException;

    void createBranch(Label2 entry, boolean fetch, boolean tag, CommandLog log) throws BaseAppException;

    void deleteBranch(Label2 fetch, CommandLog log) throws BaseAppException;
}
