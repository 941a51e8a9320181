/*
 * Feedback screen: the submit button checks the typed text, and only non-blank text whose trimmed
 * length is at most 100 is passed to CommentPresenter.submitComment. A success callback then shows
 * a toast and closes the host activity. Every other presenter callback is left empty, so failures
 * give no feedback here. A TextWatcher on the input keeps the character counter current and cuts
 * typing that goes past 100 characters.
 */
package com.lansaren.parking.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansaren.parking.R;
import com.lansaren.parking.base.BasePresenter;
import com.lansaren.parking.bean.CommonBean;
import com.lansaren.parking.mvp.MvpFragment;
import com.lansaren.parking.mvp.profile.CommentPresenter;
import com.lansaren.parking.mvp.profile.ProfileView;
import com.xuemei.utilslib.ToastUtils;

/**
 * Feedback form, limited to 100 characters both while typing and on submit.
 */
public class CommentFragment extends MvpFragment implements ProfileView {


    @BindView(R.id.suggest_input_et)
    EditText suggestInputEt;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.fen)
    TextView fen;
    @BindView(R.id.textNum)
    TextView textNum;

    @Override
    protected BasePresenter createPresenter() {
        // The cast to CommentPresenter in click() depends on this returning a CommentPresenter,
        // which newPresenter() does unless a subclass overrides it.
        return newPresenter();
    }



    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

    @OnClick(R.id.btn_submit)
    public void click() {
        // The length check uses the trimmed text, but the untrimmed text is sent. For example, 98
        // characters plus 5 trailing spaces pass the check, and all 103 characters are submitted.
        String suggestion = suggestInputEt.getText().toString();
        // Whitespace-only input counts as empty and is not sent.
        if (suggestion == null || suggestion.trim().isEmpty()) {
            Toast.makeText(getContext(), "请输入您的反馈建议！", Toast.LENGTH_SHORT).show();
        } else if (suggestion.trim().length() > 100) {
            Toast.makeText(getContext(), "输入字数超过了100，请减少", Toast.LENGTH_SHORT).show();
        } else {
            ((CommentPresenter) mPresenter).submitComment(suggestion);
        }
    }

    @Override
    public void onSubmitResult(CommonBean result) {
        ToastUtils.show("提交成功");
        // Success closes the whole hosting screen, not just this fragment.
        activity.finish();
    }

    /**
     * Every callback from here to showMessage is empty, so loading state, errors and messages
     * produce no visible effect on this screen.
     */
    @Override
    public void onCommonResult(CommonBean response) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void showMessage(String message) {

    }

    protected CommentPresenter newPresenter() {
        return new CommentPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_comment, container, false);
        super.onViewCreated(contentView, savedInstanceState);
        // The views must be bound before the watcher below is attached, because it reads
        // suggestInputEt and textNum.
        ButterKnife.bind(this, contentView);
        initToolbar(getContext(), "反馈建议", true);
        suggestInputEt.addTextChangedListener(new TextWatcher() {
            // Set in onTextChanged, which runs before afterTextChanged, so it holds the text just
            // edited.
            private CharSequence lastText;
            private int selectionStart;
            private int selectionEnd;
            // This matches the 100-character limit checked again in click().
            int maxLength = 100;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the length before any excess is removed below.
                textNum.setText(s.length() + "");
                // The selection is read after the edit, so it shows where the cursor ended up. For
                // example, typing a 101st character at the end gives start = end = 101, and
                // delete(100, 101) removes just that character.
                selectionStart = suggestInputEt.getSelectionStart();
                selectionEnd = suggestInputEt.getSelectionEnd();
                // Past 100 characters, the text from one character before the selection start up
                // to the selection end is deleted. The text is then reset and the cursor goes back
                // to the old selection end.
                if (lastText.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    suggestInputEt.setText(s);
                    suggestInputEt.setSelection(tempSelection);
                }
            }
        });
        return contentView;
    }
}
