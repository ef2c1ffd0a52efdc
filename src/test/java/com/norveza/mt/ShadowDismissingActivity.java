package com.norveza.mt;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's removeDialog only forgets the dialog; Android's dismisses it first. This shadow
 * does as Android does, so the "Unpacking" dialog goes when unpacking ends.
 */
@Implements(Activity.class)
public class ShadowDismissingActivity extends ShadowActivity {

	@Implementation
	@Override
	protected void removeDialog(int id) {
		Dialog dialog = getDialogById(id);
		if (dialog != null) dialog.dismiss();
		super.removeDialog(id);
	}
}
