/*
 * Opens a UserNameDialog for the owner's URL on request, returning it when confirmed and null
 * otherwise, which marks the owner cancelled.
 */
package com.miratra.norterex.transport.askpass;

import norterex.Supplier;

class UserNameDialogTask implements Supplier {
	final CredentialsProvider owner;

	UserNameDialogTask(CredentialsProvider credentialsProvider) {
		this.owner = credentialsProvider;
	}

	@Override
	public UserNameDialog get() {
		UserNameDialog userNameDialog = new UserNameDialog(owner.url, owner.dialogContext);	
		if (!userNameDialog.open())
			return null;
		return userNameDialog;
	}
}
