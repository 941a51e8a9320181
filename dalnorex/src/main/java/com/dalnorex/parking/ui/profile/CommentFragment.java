/*
 * Collects free-text feedback and submits it through a Commentpresenter, finishing the host
 * activity once the presenter reports success. Input is checked twice. A text watcher caps typing
 * at 100 characters and updates a live count, and the submit handler rejects text that is blank or
 * over 100 after trimming. Submit casts mvpPresenter back to Commentpresenter, so an override of
 * createCommentPresenter must still return that type.
 */
package com.dalnorex.parking.ui.profile;

import android.content.Context;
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

import com.dalnorex.parking.R;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.mvp.MvpFragment;
import com.dalnorex.parking.mvp.cmmon.Commentpresenter;
import com.dalnorex.parking.mvp.cmmon.CommonModle;
import com.dalnorex.parking.mvp.cmmon.ICommonView;

/**
 * 意见反馈
 */

public class CommentFragment extends MvpFragment implements ICommonView {

	@BindView(R.id.textNum)
	TextView textNum;
	@BindView(R.id.number)
	TextView number;
	@BindView(R.id.suggest_input_et)
	EditText suggestInputEt;
	@BindView(R.id.fen)
	TextView fen;


	@Override
	protected BasePresenter createPresenter() {
		return createCommentPresenter();
	}

	@OnClick(R.id.submit_btn_content)
	public void click() {
		String comment = suggestInputEt.getText().toString();
		// Blank text is rejected first, then the trimmed length is checked against 100. The
		// untrimmed text is what gets submitted.
		if (comment == null || comment.trim().isEmpty()) {
			Toast.makeText(getContext(), "请输入您的反馈建议！", Toast.LENGTH_SHORT).show();
		} else if (comment.trim().length() > 100) {
			Toast.makeText(getContext(), "输入字数超过了100，请减少", Toast.LENGTH_SHORT).show();
		} else {
			((Commentpresenter) mvpPresenter).loadDataComt(comment);
		}
	}

	@Override
	public void getDataSuccess(CommonModle result) {
		toastShow("提交成功");
		mActivity.finish();
	}

	@Override
	public void getAuthCodeSuccess(CommonModle result) {

	}

	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void getDataFail(String msg) {

	}

	@Override
	public Context getCurContext() {
		return mContext;
	}

	protected Commentpresenter createCommentPresenter() {
		return new Commentpresenter(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comment, container, false);
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);


		// Limit the feedback input to 100 characters
		suggestInputEt.addTextChangedListener(new TextWatcher() {

			// Keeps the text seen in onTextChanged so afterTextChanged can compare its length with
			// maxLength.
			private CharSequence lastText;

			private int selectionStart;

			private int selectionEnd;


			private int maxLength = 100;


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				lastText = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the raw length, spaces included, taken before any excess is
				// removed.
				textNum.setText("" + s.length());
				selectionStart = suggestInputEt.getSelectionStart();
				selectionEnd = suggestInputEt.getSelectionEnd();

				if (lastText.length() > maxLength) {
					// Removes the excess by deleting from one before the selection start up to the
					// selection end. After a single character typed at the cursor, that removes
					// just the new character.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					suggestInputEt.setText(s);
					suggestInputEt.setSelection(tempSelection);
				}
			}
		});


		return view;

	}
}
