/*
 * Sends a chosen sticker or GIF to the focused field. SoftGujarati.instance must already be set,
 * since it supplies both the service and the current field's EditorInfo. One file gives one
 * content URI from the given FileProvider authority. That URI is used by the first two delivery
 * paths, and the spannable is only the last fallback.
 */
package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Stickers;

import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import java.io.File;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.StickerPaths;
import myphoto.keyboard.traslatekeyboard.keyboard.SoftGujarati;

/**
 * Sends a sticker or GIF file to the focused field: as rich content when the field accepts its
 * MIME type, shared to the field's app when that app is a known messenger, else as the spannable.
 */
public class StickerCommitter {

    public static void commitSticker(String contentPath, String contentAuthority, SpannableString spannable,
                                     String savedPath, InputConnection inputConnection) {
        SoftGujarati service = SoftGujarati.instance;
        EditorInfo editorInfo = service.getCurrentInputEditorInfo();
        // The type comes from the file extension alone, ignoring case. "a.GIF" gives image/gif,
        // and any other ending is sent as image/png.
        String mimeType = savedPath.toLowerCase().endsWith(".gif") ? "image/gif" : "image/png";
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for that authority.
        Uri contentUri = FileProvider.getUriForFile(service, contentAuthority, new File(savedPath));

        if (acceptsMimeType(editorInfo, mimeType)) {
            InputContentInfoCompat content = new InputContentInfoCompat(contentUri,
                    new ClipDescription(contentPath, new String[]{mimeType}), null);
            // The read grant lets the receiving app open the content URI for this commit.
            InputConnectionCompat.commitContent(inputConnection, editorInfo, content,
                    InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null);
        } else if (StickerPaths.shareTargets.contains(editorInfo.packageName)) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(mimeType);
            share.putExtra(Intent.EXTRA_STREAM, contentUri);
            share.setPackage(editorInfo.packageName);
            // A service has no activity task of its own, so NEW_TASK is needed. The read grant
            // covers the stream URI for the target app.
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            service.startActivity(share);
        } else {
            // The field takes neither rich content nor a share, so the spannable is committed as
            // text.
            inputConnection.commitText(spannable, 1);
        }
    }

    private static boolean acceptsMimeType(EditorInfo editorInfo, String mimeType) {
        for (String accepted : EditorInfoCompat.getContentMimeTypes(editorInfo)) {
            if (ClipDescription.compareMimeTypes(mimeType, accepted)) {
                return true;
            }
        }
        return false;
    }
}
