/*
 * Shared base for the feedback forms: it owns the date-time field, the screenshot picker and the
 * callback that every form passes to HttpRequest.doCommitFeedback. Subclasses bind tvDataSelect
 * and, if they have one, ivscreenshot in onCreateView. They call super.onClick before handling
 * their own commit button. A screenshot pick goes out through startActivityForResult and comes
 * back in onActivityResult, which stores picturePath for the subclass to send. When a submission
 * finishes, the callback clears that path and the preview and switches the host activity to page
 * 0.
 */
package com.lannoria.gamelib.function.custom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoria.gamelib.R;
import com.lannoria.gamelib.function.custom.CustomActivity;
import com.lannoria.gamelib.function.custom.DateTimePickDialogUtil;
import com.lannoria.network.service.RequestApi;

import org.json.JSONObject;

public class BaseFragemnt extends Fragment implements View.OnClickListener {
    /**
     * Bound by subclasses; it stays null in forms without a date row.
     */
    protected TextView tvDataSelect;
    /**
     * Stays null unless the subclass binds it, and only BugFeedbackFragment does that here.
     */
    protected ImageView ivscreenshot;
    protected static int RESULT_LOAD_IMAGE = 1;
    /**
     * Null until a picture is picked, and set to "" after a submission finishes.
     */
    protected String picturePath;
    protected RequestApi.Callback callback;
    /**
     * OthersFragment compares this with equals, so the "" default keeps it non-null before
     * setFragemntType is called.
     */
    protected String mFragmentType = "";

    public BaseFragemnt() {
        // Built once per instance, so every submission from one form reports to this same
        // callback.
        callback = new RequestApi.Callback() {
            @Override
            public <T> void onFinished(T data, JSONObject response) {
                // A null path stays null, but a picked path becomes "", so the next submission
                // carries no old picture.
                if (picturePath != null) picturePath = "";
                if (ivscreenshot != null)
                    ivscreenshot.setImageResource(R.drawable.cy_sdk_screen_bg);
                showCurrentFragemnt(0);
            }

            @Override
            public void onError(String error) {

            }
        };
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_screen_shot) {
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(i, RESULT_LOAD_IMAGE);

        } else if (viewId == R.id.tv_data_select) {
            DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                    getActivity());
            // The dialog is handed tvDataSelect itself, and the commit steps later read the chosen
            // time back from its text.
            dateTimePicKDialog.dateTimePicKDialog(tvDataSelect);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a different request code leaves picturePath and the preview
        // unchanged.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // A provider may answer no cursor, no row or no path column (a picture kept elsewhere);
            // the earlier picture then stays.
            if (cursor != null) {
                boolean found = cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (found && columnIndex >= 0)
                    picturePath = cursor.getString(columnIndex);
                cursor.close();
            }
            if (picturePath != null && !TextUtils.isEmpty(picturePath))
                ivscreenshot.setImageBitmap(BitmapFactory.decodeFile(picturePath));
        }
    }

    /**
     * The host is either screen: this CustomActivity or the extfunction one, which shows these
     * forms too.
     */
    private void showCurrentFragemnt(int index) {
        if (getActivity() instanceof com.lannoria.extfunction.custom.CustomActivity)
            ((com.lannoria.extfunction.custom.CustomActivity) getActivity()).setCurrentFragement(index);
        else
            ((CustomActivity) getActivity()).setCurrentFragement(index);
    }


}
