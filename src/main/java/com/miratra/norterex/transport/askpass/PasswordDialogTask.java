/*
 * Opens a PasswordDialog for the owner's URL when run through SwtThread.callSync, returning the
 * dialog on confirm and null otherwise, which the owner treats as no answer.
 */
package com.miratra.norterex.transport.askpass;

import norterex.Supplier;

class PasswordDialogTask implements Supplier {
	final boolean store;
	final CredentialsProvider owner;

	PasswordDialogTask(CredentialsProvider credentialsProvider, boolean store) {
		this.owner = credentialsProvider;
		this.store = store;
	}

	@Override
	public PasswordDialog get() {
		PasswordDialog passwordDialog = new PasswordDialog(owner.url, store, owner.dialogContext);	
		if (!passwordDialog.open())
			return null;
		return passwordDialog;
	}
}
