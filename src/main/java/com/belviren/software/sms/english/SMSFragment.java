/*
 * Shows one SMS text from a model as a large label in a font loaded from the app's assets. The
 * full constructor stores the model both in a field and in the argument bundle. onCreate then
 * reads the model back from that bundle and takes the hosting activity as its context, and
 * onCreateView inflates the layout and fills the label from both. The index, size, parent and
 * display mode are kept only in fields.
 */
package com.belviren.software.sms.english;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviren.software.sms.english.model.SMSModel;

/**
 * @category Question fragment SMS fragmen to show question in screen
 */
@SuppressLint("ValidFragment")
public class SMSFragment extends Fragment implements View.OnClickListener {

    /**
     * These are the two values compared against displayMode; the shown code acts only on
     * USER_ANSWER.
     */
    public final static int QUESTION_ANSWER = 0;
    public final static int USER_ANSWER = 1;
    private int index;
    private int size;
    private SMSModel model;
    private SMSScreen parent;
    private int displayMode;
    private ImageView btnResult;
    private Context context;

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * @category Constructor
     */
    public SMSFragment(Context context, SMSScreen parent, SMSModel model, int index,
                       int size, int diplayMode) {
        // Only the model is kept in the arguments too, so that a fragment that the system recreates
        // through the empty constructor gets it back in onCreate.
        this.model = model;
        this.index = index;
        this.size = size;
        this.parent = parent;
        this.displayMode = diplayMode;
        this.context = context;
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        setArguments(args);
    }

    public SMSFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the model field with the one in the arguments, so the label gets the same model
        // whichever constructor built the fragment.
        model = (SMSModel) getArguments().getSerializable("model");
        // The hosting activity replaces any context passed to the constructor, so the asset lookup
        // in onCreateView still has a context after recreation.
        context = getActivity();

    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_content, container, false);
        TextView lblQuestion = (TextView) view.findViewById(R.id.lbl_question);
        lblQuestion.setText(model.content);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/Aileron-Light.otf");
        // A single-argument setTextSize is in scaled pixels, so 21 follows the user's font-size
        // setting.
        lblQuestion.setTextSize(21);
        lblQuestion.setTypeface(tf);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    private void updateUI() {
        // Only USER_ANSWER mode shows the result icon with the warning drawable; other modes leave
        // its visibility as it was.
        if (this.displayMode == USER_ANSWER) {
            btnResult.setVisibility(View.VISIBLE);
            btnResult.setImageResource(R.drawable.warning);
        }
    }

}
