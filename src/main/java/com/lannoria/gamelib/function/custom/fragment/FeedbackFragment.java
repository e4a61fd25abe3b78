/*
 * Hosts the typed feedback forms. A spinner lists the feedback categories, and each selection asks
 * FeedbackFragmentController to show the child form at that position inside fl_content. The
 * controller is obtained in onCreateView and told to hide its forms before the spinner gets its
 * adapter. onDestroy passes the teardown on to the controller.
 */
package com.lannoria.gamelib.function.custom.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.lannoria.gamelib.R;
import com.lannoria.gamelib.function.custom.FeedbackFragmentController;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends Fragment {
    private FrameLayout frameLayout;
    private Spinner sp_feedback_type;
    FeedbackFragmentController controller;
    /**
     * Eleven labels; the spinner position of each label, 0 to 10, is the index given to
     * controller.showFragment, so reordering this array changes which form each label opens.
     */
    private String[] feedbacktype = {"充值未到账", "举报作弊", "账号问题", "Bug反馈", "宝贵意见", "网络问题", "无法充值", "兑换劵", "道具", "活动", "其他"};
    List<String> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View convertView = inflater.inflate(R.layout.fragment_feedback, null);
        frameLayout = (FrameLayout) convertView.findViewById(R.id.fl_content);
        sp_feedback_type = (Spinner) convertView.findViewById(R.id.sp_feedback_type);

        list = new ArrayList<String>();
        for (int i = 0; i < feedbacktype.length; i++) {
            list.add(feedbacktype[i]);
        }
        // The container id given here is the same fl_content frame found above.
        controller = FeedbackFragmentController.getInstance(FeedbackFragment.this, R.id.fl_content);
        controller.hideFragments();
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_feedback_type.setAdapter(adapter);

        sp_feedback_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The position is passed as-is, with no lookup of the label text.
                controller.showFragment(position);
            }
        });
        return convertView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.onDestory();
    }

    /**
     * Returns the list built in onCreateView, which is null before the first onCreateView.
     */
    public List<String> getList() {
        return list;
    }
}
