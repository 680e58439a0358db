/*
 * Answers user-name and password requests for one URL, first from a saved entry in the
 * CredentialCacheStore and otherwise from a dialog shown on the SWT thread, writing the answer
 * back to the store. An empty URL gets a fresh session entry that is never put into the store. The
 * entry last touched by either getter is kept so setSaved can mark it after the run.
 */
package com.miratra.norterex.transport.askpass;

import org.jetbrains.annotations.NotNull;

import norterex.CredentialCacheStore;
import norterex.DialogPasswordUi;
import norterex.PasswordAccessCancelledException;
import norterex.ProgressMonitor;
import norterex.SwtThread;

final class CredentialsProvider implements CredentialsSource {
	final String url;

	private final CredentialCacheStore settings;
	private final DialogPasswordUi context;
	final ProgressMonitor dialogContext;

	private CredentialCache cache;

	/**
	 * Set only when the user-name dialog is not confirmed; an unconfirmed password dialog returns
	 * null without setting it.
	 */
	private boolean cancelled;

	public CredentialsProvider(@NotNull String url, @NotNull CredentialCacheStore settings, ProgressMonitor progressMonitor) {
		this.url = url;
		this.settings = settings;
		dialogContext = progressMonitor;
		context = new DialogPasswordUi(null, progressMonitor);
	}

	@Override
	public String getUserName() {
		boolean urlKey = !"".equals(url);
		if (urlKey) {
			CredentialCache prevCache = settings.get(url);
			if (prevCache != null && prevCache.getUsername() != null && prevCache.isSaved()) {
				return prevCache.getUsername();
			}

			cache = prevCache != null ? prevCache : CredentialCache.ofSession(url, settings.getSecureStorage());
		} else {
			cache = CredentialCache.ofSession(url, settings.getSecureStorage());
		}

		// Without a progress monitor no dialog is shown, and the answer is null.
		if (dialogContext == null) {
			return null;
		}

		// callSync returns the task's result; null means the dialog was not confirmed.
		UserNameDialog dialog = (UserNameDialog) SwtThread.callSync(new UserNameDialogTask(this));
		if (dialog == null) {
			cancelled = true;
			return null;
		}

		String userName = dialog.getUserName();
		cache.setUsername(userName);

		if (urlKey) {
			settings.put(cache);
		}
		return userName;
	}

	@Override
	public String getPassword() {
		boolean urlKey = !"".equals(url);
		if (urlKey) {
			CredentialCache prevCache = settings.get(url);
			// A stored password is reused only if the entry was marked saved after a run that did
			// not fail authentication.
			if (prevCache != null && prevCache.hasPassword() && prevCache.isSaved()) {
				try {
					cache = prevCache;
					return cache.readPassword(context);
				} catch (PasswordAccessCancelledException e) {
					return null;
				}
			}

			cache = prevCache != null ? prevCache : CredentialCache.ofSession(url, settings.getSecureStorage());
		} else {
			cache = CredentialCache.ofSession(url, settings.getSecureStorage());
		}

		if (dialogContext == null) {
			return null;
		}

		// urlKey sets the checkbox's initial state, so an empty URL starts with "Store password"
		// unchecked.
		PasswordDialog dialog = (PasswordDialog) SwtThread.callSync(new PasswordDialogTask(this, urlKey));
		if (dialog == null) {
			return null;
		}

		String password = dialog.getPassword();
		boolean passwordStored = dialog.isPasswordStored();

		try {
			cache.storePassword(password, passwordStored, context);
		} catch (PasswordAccessCancelledException e) {
			return null;
		}

		if (urlKey) {
			settings.put(cache);
		}
		return password;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setSaved(boolean saved) {
		if (cache != null) {
			cache.setSaved(saved);
		}
	}
}
