/*
 * Runs the item bar of a game screen and the panel that shows each item's details, using the
 * shared Global object as its state. mGlobal.items holds "get", "used" or another value for each
 * slot, and mGlobal.selectIcon holds the chosen slot or -1. makeItems must run after the
 * constructor and before any selection, use or get, because it fills icons and mIconImages, which
 * those calls index. The about button passes the selected slot to viewItem. viewItem fills the
 * about frame and wires click steps that can call getItem or useItem. The hint button shows the
 * hint for the first unmet condition in a custom toast.
 */
package biz.gardavan.ancientscripts;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Item {
	private ImageButton aboutBtn, closeBtn, aboutBG;
	private RelativeLayout aboutFrame;
	/**
	 * When true, the next getItem skips opening the about panel and resets this flag, so it covers
	 * one call only.
	 */
	protected boolean reget = false;
	/**
	 * Drawable ids for each slot, indexed the same way as icons; getItem uses them to restore a
	 * slot's image.
	 */
	private int[] mIconImages;
	/**
	 * Flip state for the items that switch between two images; viewItem resets it to false each
	 * time it opens.
	 */
	private boolean togle;
	/**
	 * Step counters from 1 to 3 for the click sequences of items 2 and 6; viewItem resets both to
	 * 1.
	 */
	private int driver, light;
	private ImageView itemImage;
	private TextView about_txt;
	private Global mGlobal;
	private Activity mActivity;
	private Intent intent;
	private MyToast toast;
	private ImageButton[] icons;
	// ヒントボタン
	private ImageButton mHintBtn;
	private LayoutInflater mInflater;
	private TextView mHint;
	private Toast mToast;
	/**
	 * Inflated once in the constructor and reused by every hint toast; only its text changes.
	 */
	private View mHintLayout;
	// システムボタン
	private ImageButton systemBtn;

	/**
	 * Needs an application of type Global and a content view that already holds icon_hint, since
	 * both are read here.
	 */
	protected Item(Activity activity) {
		mActivity = activity;
		mGlobal = (Global) mActivity.getApplication();
		toast = new MyToast(mActivity);
		intent = new Intent();
		mInflater = mActivity.getLayoutInflater();
		mHintLayout = mInflater.inflate(R.layout.hint, null);
		mHint = (TextView) mHintLayout.findViewById(R.id.id_hintText);
		mToast = new Toast(mActivity);
		mToast.setDuration(Toast.LENGTH_LONG);
		mHintBtn = (ImageButton) mActivity.findViewById(R.id.icon_hint);
		mHintBtn.setOnClickListener(onClickHint);
	}

	/**
	 * Finds buttons and drawables by the name "icon" plus the index, so layout ids and drawables
	 * must exist for every index of mGlobal.items; slot 3, for example, resolves id "icon3" and
	 * drawable "icon3".
	 */
	protected void makeItems() {
		makeAbout();
		icons = new ImageButton[mGlobal.items.length];
		mIconImages = new int[mGlobal.items.length];
		for (int i = 0; i < mGlobal.items.length; i++) {
			icons[i] = (ImageButton) mActivity.findViewById(mActivity
					.getResources().getIdentifier("icon" + i, "id",
							mActivity.getPackageName()));
			mIconImages[i] = mActivity
					.getResources()
					.getIdentifier("icon" + i, "drawable",
							mActivity.getPackageName());

			// Only "get" slots become clickable; "used" slots show their image at 0.2 alpha with
			// no listener, and slots in any other state keep their laid-out look.
			if ("get".equals(mGlobal.items[i])) {
				// アイテムイメージの表示
				icons[i].setImageResource(mIconImages[i]);
				// クリックリスナーのセット
				icons[i].setOnClickListener(onClickIcon);
			} else if ("used".equals(mGlobal.items[i])) {
				// アイテムイメージの表示
				icons[i].setImageResource(mIconImages[i]);
				// イメージの透過度を変更(薄くする)
				icons[i].setAlpha(0.2F);
			}

			// Restores the highlight of a selection kept in Global.
			if (mGlobal.selectIcon == i) {
				icons[i].setBackgroundResource(R.drawable.icon_select);
			}
		}

		// システムボタン
		systemBtn = (ImageButton) mActivity.findViewById(R.id.icon_system);
		systemBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mGlobal.playSE(4);
				// システム用画面を表示
				mGlobal.viewSystem = true;
				// Reuses the one intent field with an explicit package and class name.
				intent.setClassName("biz.gardavan.ancientscripts_st",
						"biz.gardavan.ancientscripts.SystemActivity");
				mActivity.startActivity(intent);
			}
		});
	}

	/**
	 * Maps the view ids icon0 to icon14 to slot numbers 0 to 14; a click on any other id does
	 * nothing.
	 */
	OnClickListener onClickIcon = new OnClickListener() {
		public void onClick(View v) {
			// 処理を分岐
			switch (v.getId()) {
			case R.id.icon0:
				// クリックされたアイコンを選択中アイコンとしてセット
				onSelect(v, 0);
				break;
			case R.id.icon1:
				onSelect(v, 1);
				break;
			case R.id.icon2:
				onSelect(v, 2);
				break;
			case R.id.icon3:
				onSelect(v, 3);
				break;
			case R.id.icon4:
				onSelect(v, 4);
				break;
			case R.id.icon5:
				onSelect(v, 5);
				break;
			case R.id.icon6:
				onSelect(v, 6);
				break;
			case R.id.icon7:
				onSelect(v, 7);
				break;
			case R.id.icon8:
				onSelect(v, 8);
				break;
			case R.id.icon9:
				onSelect(v, 9);
				break;
			case R.id.icon10:
				onSelect(v, 10);
				break;
			case R.id.icon11:
				onSelect(v, 11);
				break;
			case R.id.icon12:
				onSelect(v, 12);
				break;
			case R.id.icon13:
				onSelect(v, 13);
				break;
			case R.id.icon14:
				onSelect(v, 14);
				break;
			}
		};
	};

	/**
	 * Has three cases: tapping the selected slot clears the selection, tapping with nothing
	 * selected highlights v, and otherwise the old highlight moves to the new slot. For example,
	 * with selectIcon 2, tapping slot 5 resets icons[2] to icon_bg, sets selectIcon to 5 and
	 * highlights icons[5].
	 */
	private void onSelect(View v, int i) {
		mGlobal.playSE(4);
		// 選択されたアイコンの処理
		if (mGlobal.selectIcon == i) {
			// 既に選択されたアイコンだった場合は、選択を解除
			onSelectClear();
		} else if (mGlobal.selectIcon == -1) {
			// 未選択だった場合は、選択中のアイテムに表示と値を代入
			v.setBackgroundResource(R.drawable.icon_select);
			mGlobal.selectIcon = i;
		} else {
			// 他のアイテムが選択されていた場合は、現在選択中のアイテムの選択を解除して
			icons[mGlobal.selectIcon].setBackgroundResource(R.drawable.icon_bg);
			// 新たに選択されたアイテムをアイテムを選択状態にする
			mGlobal.selectIcon = i;
			icons[i].setBackgroundResource(R.drawable.icon_select);
		}
	}

	/**
	 * Opens the details of the selected slot, or shows a toast asking the player to select one
	 * first.
	 */
	protected void makeAbout() {
		aboutFrame = (RelativeLayout) mActivity.findViewById(R.id.about);
		aboutBtn = (ImageButton) mActivity.findViewById(R.id.icon_about);
		aboutBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mGlobal.playSE(4);
				if (mGlobal.selectIcon != -1) {
					viewItem(mGlobal.selectIcon);
				} else {
					toast.show(mActivity.getString(R.string.select));
				}
			}
		});
	}

	/**
	 * Clears the frame and inflates the layout named "about" plus i into it (i = 6 gives about6),
	 * then sets up per-item behaviour. Slots 0, 4, 8 and 14 have no case below, so they only show
	 * their layout.
	 */
	protected void viewItem(int i) {
		togle = false;
		driver = 1;
		light = 1;
		aboutFrame.removeAllViews();
		mActivity
				.getLayoutInflater()
				.inflate(
						mActivity.getResources().getIdentifier("about" + i,
								"layout", mActivity.getPackageName()),
						aboutFrame);
		// These views are found through the activity, so every about layout must define itemImage,
		// itemnameText, about_bg and closeBtn.
		itemImage = (ImageView) mActivity.findViewById(R.id.itemImage);
		about_txt = (TextView) mActivity.findViewById(R.id.itemnameText);
		aboutBG = (ImageButton) mActivity.findViewById(R.id.about_bg);
		closeBtn = (ImageButton) mActivity.findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mGlobal.playSE(4);
				aboutFrame.removeAllViews();
				closeBtn.setOnClickListener(null);
				aboutBG.setOnClickListener(null);
			}
		});

		switch (i) {
		case 1:
			itemImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (togle) {
						itemImage.setImageResource(R.drawable.about1);
						togle = false;
					} else {
						itemImage.setImageResource(R.drawable.about1_2);
						togle = true;
					}
				}
			});
			break;
		case 2:
			itemImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Three taps: the first shows about2_2; the second shows about2_3 if slot 4 is
					// still empty, otherwise about2_4; the third calls getItem(4) while slot 4 is
					// empty, or returns to about2 if it is not.
					if (driver == 1) {
						driver = 2;
						itemImage.setImageResource(R.drawable.about2_2);
					} else if (driver == 2) {
						driver = 3;
						if ("".equals(mGlobal.items[4])) {
							itemImage.setImageResource(R.drawable.about2_3);
						} else {
							itemImage.setImageResource(R.drawable.about2_4);
						}
					} else if (driver == 3) {
						if ("".equals(mGlobal.items[4])) {
							// Unless reget is set, getItem replaces this panel with slot 4's
							// panel; driver stays at 3.
							getItem(4);
							// The screw flag decides whether item 2 is used up when slot 4 is
							// gained.
							if (mGlobal.screw) {
								useItem(2);
							}
						} else {
							driver = 1;
							itemImage.setImageResource(R.drawable.about2);
						}
					}

				}
			});
			break;
		case 3:
			itemImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (togle) {
						itemImage.setImageResource(R.drawable.about3);
						togle = false;
					} else {
						itemImage.setImageResource(R.drawable.about3_2);
						togle = true;
					}
				}
			});
			break;
		case 5:
			itemImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (togle) {
						itemImage.setImageResource(R.drawable.about5);
						togle = false;
					} else {
						itemImage.setImageResource(R.drawable.about5_2);
						togle = true;
					}
				}
			});
			break;
		case 6:
			// Once item 4 is used, the lit image is final and clicks are turned off.
			if ("used".equals(mGlobal.items[4])) {
				itemImage.setImageResource(R.drawable.about6_5);
				about_txt.setText(R.string.itemname6_on);
				itemImage.setOnClickListener(null);
			} else {
				itemImage.setImageResource(R.drawable.about6);
				itemImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (light == 1) {
							light = 2;
							itemImage.setImageResource(R.drawable.about6_2);
						} else if (light == 2) {
							light = 3;
							itemImage.setImageResource(R.drawable.about6_4);
						} else if (light == 3) {
							// The selection is checked at the third tap, so slot 4 must be chosen
							// in the bar first. After useItem, light stays at 3 and the selection
							// is cleared, so the next tap takes the else branch: light becomes 1,
							// about6_5 is shown and clicks stop.
							if (mGlobal.selectIcon == 4) {
								// 電池をセットした状態でクリックされた
								useItem(4);
								itemImage.setImageResource(R.drawable.about6_3);
								about_txt.setText(R.string.itemname6_on);
							} else {
								light = 1;
								if ("used".equals(mGlobal.items[4])) {
									itemImage
											.setImageResource(R.drawable.about6_5);
									itemImage
											.setOnClickListener(null);
								} else {
									itemImage.setImageResource(R.drawable.about6);
								}
							}
						}

					}
				});
			}
			break;
		case 7:
			itemImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (togle) {
						itemImage.setImageResource(R.drawable.about7);
						togle = false;
					} else {
						itemImage.setImageResource(R.drawable.about7_2);
						togle = true;
					}
				}
			});
			break;
		case 9:
			// Item 9 has no click behaviour; only its image and name depend on getWater.
			if (mGlobal.getWater) {
				itemImage.setImageResource(R.drawable.about9_2);
				about_txt.setText(R.string.itemname9_on);
			}
			break;
		case 10:
			// Item 10 moves through stages set by openNote, slot 14 being used and slot 6 being
			// used; each step calls viewItem(10) again to rebuild the panel for the next stage.
			if (mGlobal.openNote) {
				if ("used".equals(mGlobal.items[14])) {
					if ("used".equals(mGlobal.items[6])) {
						// 懐中電灯がon
						itemImage.setImageResource(R.drawable.about10_4);
						itemImage.setOnClickListener(null);
					} else {
						itemImage.setImageResource(R.drawable.about10_3);
						// 懐中電灯をかける
						itemImage.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Acts only when slot 6 is selected and slot 4 is already used;
								// any other tap does nothing.
								if (mGlobal.selectIcon == 6) {
									if ("used".equals(mGlobal.items[4])) {
										useItem(6);
										mGlobal.playSE(0);
										viewItem(10);
									}
								}
							}
						});
					}
				} else {
					itemImage.setImageResource(R.drawable.about10_2);
					// メモを利用
					itemImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mGlobal.selectIcon == 14) {
								useItem(14);
								viewItem(10);
							}
						}
					});
				}
			} else {
				// The first tap sets openNote, so the rebuilt panel enters the openNote branch.
				itemImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mGlobal.openNote = true;
						mGlobal.playSE(1);
						viewItem(10);
					}
				});
			}
			break;
		case 11:
			itemImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (togle) {
						itemImage.setImageResource(R.drawable.about11);
						togle = false;
					} else {
						itemImage.setImageResource(R.drawable.about11_2);
						togle = true;
					}
				}
			});
			break;
		case 12:
			itemImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (togle) {
						itemImage.setImageResource(R.drawable.about12);
						togle = false;
					} else {
						itemImage.setImageResource(R.drawable.about12_2);
						togle = true;
					}
				}
			});
			break;
		case 13:
			itemImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (togle) {
						itemImage.setImageResource(R.drawable.about13);
						togle = false;
					} else {
						itemImage.setImageResource(R.drawable.about13_2);
						togle = true;
					}
				}
			});
			break;
		}
	}

	// 選択中のアイコンをリセット
	protected void onSelectClear() {
		// Resets the background of every slot, so it needs the icons filled by makeItems.
		mGlobal.selectIcon = -1;
		for (int j = 0; j < mGlobal.items.length; j++) {
			icons[j].setBackgroundResource(R.drawable.icon_bg);
		}
	}

	/**
	 * Clears the selection first, then marks the slot used, dims it and removes its listener so it
	 * can no longer be selected.
	 */
	protected void useItem(int i) {
		onSelectClear();
		mGlobal.items[i] = "used";
		icons[i].setAlpha(0.2F);
		icons[i].setBackgroundResource(R.drawable.icon_bg);
		icons[i].setOnClickListener(null);
	}

	/**
	 * Does the reverse of useItem: restores full alpha, the slot's image and the listener. It
	 * opens the item's panel unless reget was set.
	 */
	protected void getItem(int i) {
		onSelectClear();
		mGlobal.items[i] = "get";
		icons[i].setAlpha(1.0F);
		icons[i].setImageResource(mIconImages[i]);
		icons[i].setOnClickListener(onClickIcon);
		if (!reget) {
			// リゲットじゃなかったらaboutを表示
			mGlobal.playSE(0);
			viewItem(i);
		} else {
			reget = false;
		}
	}

	/**
	 * Checks conditions in a fixed order and shows the hint for the first unmet one; for example,
	 * with pill true, items[0] not empty and boxNum false, hint3 is shown. When all conditions are
	 * met, hint15 is shown.
	 */
	View.OnClickListener onClickHint = new View.OnClickListener() {
		public void onClick(View v) {
			if (mGlobal.pill == false) {
				mHint.setText(R.string.hint1);
			} else if ("".equals(mGlobal.items[0])) {
				mHint.setText(R.string.hint2);
			} else if (mGlobal.boxNum == false) {
				mHint.setText(R.string.hint3);
			} else if (mGlobal.powerPC == false) {
				mHint.setText(R.string.hint4);
			} else if (mGlobal.boxLR == false) {
				mHint.setText(R.string.hint5);
			} else if (mGlobal.boxPosi == false) {
				mHint.setText(R.string.hint6);
			} else if (mGlobal.yellowDoor == false) {
				mHint.setText(R.string.hint7);
			} else if (mGlobal.grayBox == false) {
				mHint.setText(R.string.hint8);
			} else if (mGlobal.clock == false) {
				mHint.setText(R.string.hint9);
			} else if (mGlobal.kinko == false) {
				mHint.setText(R.string.hint10);
			} else if ("used".equals(mGlobal.items[4]) == false) {
				mHint.setText(R.string.hint11);
			} else if ("used".equals(mGlobal.items[6]) == false) {
				mHint.setText(R.string.hint12);
			} else if ("used".equals(mGlobal.items[10]) == false) {
				mHint.setText(R.string.hint13);
			} else if (mGlobal.brownDoor == false) {
				mHint.setText(R.string.hint14);
			} else {
				mHint.setText(R.string.hint15);
			}
			mGlobal.playSE(4);
			mToast.setView(mHintLayout);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		}
	};
}
