/*
 * Callback that receives the adapter position of the tapped photo.
 */
package com.ixlerel.dev931550.app1117540;

public interface OnPhotoClickListener {
    void onPhotoClick(int position);
}
