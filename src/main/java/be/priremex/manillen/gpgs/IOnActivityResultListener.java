/*
 * Lets an object receive Android activity results: request code, result code and Intent.
 */
package be.priremex.manillen.gpgs;

import android.content.Intent;

public interface IOnActivityResultListener {
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
