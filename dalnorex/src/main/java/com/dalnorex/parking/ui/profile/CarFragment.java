/*
 * Manages the user's vehicle plates as swipeable rows inside a vertical layout, each row inserted
 * before the layout's last child. Rows are built from the session's vehicles in onCreateView.
 * Adding goes through AddCarActivity for a result and then the server; tapping a row edits its
 * plate in a dialog, and the swipe-out button deletes it. Each change is sent through carApi
 * first, and the row and the shared UserSession are updated only when the reply status is 0. Other
 * statuses and failures are shown as toasts, and each row keeps its Vehicle as its view tag.
 */
package com.dalnorex.parking.ui.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.BaseFragment;
import com.dalnorex.parking.library.swipe.SwipeLayout;
import com.dalnorex.parking.mvp.cmmon.CommonModle;
import com.dalnorex.parking.mvp.userinfo.UserInfo.Vehicle;
import com.dalnorex.parking.net.ApiCallback;
import com.dalnorex.parking.net.RetrofitClient;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.utils.UserSession;

import java.util.List;
import com.wuxiaolong.androidutils.library.LogUtil;
import com.wuxiaolong.androidutils.library.DisplayMetricsUtil;

public class CarFragment extends BaseFragment {

	@BindView(R.id.car_no_manager_layout)
	LinearLayout carNoManagerLayout;
	@BindView(R.id.car_no_add_iv)
	ImageView carNoAddIv;
	/**
	 * Built in onCreateView; every add, edit and delete request goes through it, so those paths
	 * need the view to have been created first.
	 */
	private ApiService carApi;

	@OnClick(R.id.car_no_add_layout)
	public void onClick() {
		startAddCar();
	}

	private void startAddCar() {
		Intent intent = new Intent(getContext(), AddCarActivity.class);
		// Request code 6 is the value onActivityResult matches to recognise the returned plate.
		startActivityForResult(intent, 6);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with data for request 6 is handled whatever its resultCode; a screen closed
		// without setResult returns null data and is skipped.
		if (requestCode == 6 && data != null) {
			final String plateNumber = data.getStringExtra("result");
			LogUtil.i("取添加的车牌号:" + plateNumber);
			UserSession userSession = UserSession.getInstance();
			// Duplicates are checked against the session's list before any request, so a plate
			// already held never reaches the server.
			boolean alreadyAdded = userSession.containsVehicle(plateNumber);
			if (alreadyAdded) {
				toastShow("列表已存在此车牌，不能重复添加");
			} else {
				addSubscription(carApi.addPlate(plateNumber),
						new ApiCallback() {
							public void handleResult(CommonModle model) {
								int status = model.getStatus();
								if (status == 0) {
									// The session entry and the row are added only after status 0,
									// so the list on screen follows what the server accepted.
									Vehicle vehicle = UserSession.getInstance().addVehicle(plateNumber);
									addCarItem(vehicle);
									toastShow("添加成功");

								} else {
									toastShow(ErrorMessages.getMessage(status));
								}

							}

							@Override
							public void onSuccess(Object model) {
								handleResult((CommonModle) model);
							}

							@Override
							public void onFailure(String msg) {
								toastShow(msg);
							}

							@Override
							public void onFinish() {

							}
						});
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void addCarItem(final Vehicle vehicle) {
		// Each row is 100 dp tall, converted to pixels for the screen's density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, DisplayMetricsUtil.dip2px(getContext(), 100.0F));

		final View itemView = LayoutInflater.from(getContext())
				.inflate(R.layout.item_car_number, null);

		SwipeLayout item_car_swipelayout = (SwipeLayout) itemView.findViewById(R.id.car_swipelayout);
		item_car_swipelayout.setShowMode(SwipeLayout.ShowMode.PullOut);

		View car_delete_btn = itemView.findViewById(R.id.car_delete_btn);
		car_delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCar(itemView);

			}
		});

		TextView car_no_show_tv = (TextView) itemView.findViewById(R.id.car_no_show_tv);
		car_no_show_tv.setText(vehicle.getPlate_number());

		itemView.setOnClickListener(createItemClickListener(itemView));
		// The tag is the row's record of its vehicle: edit and delete read it back, and a
		// successful edit replaces it.
		itemView.setTag(vehicle);
		// Inserting at childCount - 1 places the row just before the last child. For example, with
		// only that one child present the index is 0, and with three children the new row goes in
		// at 2.
		carNoManagerLayout.addView(itemView, carNoManagerLayout.getChildCount() - 1, params);


	}

	/**
	 * Builds the tap handler for one row. It opens a dialog prefilled with the row's current plate
	 * text. On confirm, blank input deletes the row and any other text asks the server to rename
	 * the plate.
	 */
	private View.OnClickListener createItemClickListener(final View itemView) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final TextView tv = (TextView) itemView.findViewById(R.id.car_no_show_tv);
				View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edittext, null);
				final EditText mEditText = (EditText) view.findViewById(R.id.dialog_modify_et);
				mEditText.setText(tv.getText());

				DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the confirm button leads to a change.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// The old vehicle is read from the tag when confirm is pressed, so it
							// reflects any earlier successful edit of this row.
							final Vehicle oldInfo = (Vehicle) itemView.getTag();
							final String value = mEditText.getText().toString();
							// An empty plate number means the vehicle should be removed
							if (value == null || value.trim().isEmpty()) {
								deleteCar(itemView);
								return;
							}


							addSubscription(carApi.modifyPlate(oldInfo.getPlate_number(), value),
									new ApiCallback() {
										public void handleResult(CommonModle model) {
											int status = model.getStatus();
											if (status == 0) {
												// On success the new plate is added to the session
												// before the old one is removed, then the tag and
												// label switch to the new vehicle.
												Vehicle newInfo = UserSession.getInstance().addVehicle(value);
												UserSession.getInstance().removeVehicle(oldInfo);
												itemView.setTag(newInfo);
												tv.setText(value);
												toastShow("修改成功");
												updateUser();
											} else {
												toastShow(ErrorMessages.getMessage(status));
											}

										}

										@Override
										public void onSuccess(Object model) {
											handleResult((CommonModle) model);
										}

										@Override
										public void onFailure(String msg) {
											toastShow(msg);
										}

										@Override
										public void onFinish() {

										}
									});


						}
					}
				};

				// The dialog offers cancel and confirm; only confirm reaches the change logic
				// above, and touching outside does not dismiss it.
				final Dialog dialog = ToastUtils.createDialog(getContext(), view, "车牌号修改", "取消", "确定", callback);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();

			}
		};
	}

	/**
	 * Deletes one row's vehicle on the server and, on status 0, removes the row and its session
	 * entry. It refuses locally when only one row would remain.
	 */
	private void deleteCar(final View itemView) {
		int childCount = carNoManagerLayout.getChildCount();
		// The layout always holds the add button, so two children means one vehicle is left
		if (childCount == 2) {
			Toast.makeText(getContext(), "请至少保留一个车牌，不能删除", Toast.LENGTH_SHORT).show();
			return;
		} else {
			final Vehicle vehicle = (Vehicle) itemView.getTag();
			LogUtil.w("取到删除的车牌号：" + vehicle.getPlate_number());
			addSubscription(carApi.deletePlate(vehicle.getPlate_number()),
					new ApiCallback() {
						public void handleResult(CommonModle model) {
							int status = model.getStatus();
							if (status == 0) {
								// Both removals wait for the server's acceptance, so a failed
								// delete leaves the row and the session entry in place.
								carNoManagerLayout.removeView(itemView);
								UserSession.getInstance().removeVehicle(vehicle);
								toastShow("删除成功");
								updateUser();
							} else {
								toastShow(ErrorMessages.getMessage(status));
							}

						}

						@Override
						public void onSuccess(Object model) {
							handleResult((CommonModle) model);
						}

						@Override
						public void onFailure(String msg) {
							toastShow(msg);
						}

						@Override
						public void onFinish() {

						}
					});
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car, container, false);
		super.onViewCreated(view, savedInstanceState);
		// Binding must come before the row loop below, since addCarItem inserts into the bound
		// carNoManagerLayout.
		ButterKnife.bind(this, view);
		// The API is created before rows are built so their handlers can use it.
		carApi = RetrofitClient.getRetrofit(null, null).create(ApiService.class);
		UserSession userSession = UserSession.getInstance();
		List<Vehicle> vehicles = userSession.getVehicles();
		// A null list builds no rows; otherwise rows appear in the session's list order.
		if (vehicles != null) {
			for (Vehicle vehicle : vehicles) {
				addCarItem(vehicle);
			}
		}
		return view;

	}




}
