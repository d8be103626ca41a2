/*
 * Builds a native ad card from a JSON layout that the presenter supplies. resetState creates a
 * background view, a title text view and an image container inside a root frame, and records their
 * ids in an OverlayState. canShow then reads the JSON, colours the background and title views, and
 * places all three relative to their shared bounding box. applyBitmap and attachView fill the
 * image container with the ad picture or a given view. An info row sits in the container's
 * bottom-right corner for attachAdInfo to fill.
 */
package app.ad.card.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.qjgs.mi.R;

import ads.render.view.AdView;
import ui.overlay.base.AdViewBase;
import ads.render.view.ViewHolder.OverlayState;

import app.assets.util.AppLog;
import app.assets.codec.text.decode.StringCipher;
import app.assets.codec.text.decode.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLayoutView extends AdViewBase {

	/**
	 * Holds the ad picture or attached view plus the info row, and its id is registered as the
	 * media id in resetState.
	 */
	public FrameLayout imageContainer;
	public LinearLayout infoLayout;
	public TextView titleView;
	public View backgroundView;

	public FrameLayout rootLayout;

	public NativeAdLayoutView(Context context, AdView ad) {
		super(context, ad);

		AppLog.logDebug(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 61) + ad);
	}

	@Override
	public boolean canShow() {

		// JSONException and IllegalArgumentException, which Color.parseColor throws on a malformed
		// colour, are caught, so a bad layout skips colouring and placement but the info row and
		// child list below are still set up.
		try {
			String titleJson = presenter.getParam(StringDecoder.decode(new byte[]{}, 75));
			JSONObject titleJSONObject = new JSONObject(titleJson);
			AppLog.logDebug(StringCipher.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 112) + titleJson);
			JSONObject template = titleJSONObject.optJSONObject(StringCipher.decode(new byte[]{}, 73));
			JSONArray array = titleJSONObject.optJSONArray(StringDecoder.decode(new byte[]{}, 63));

			// Colours and positions are applied only when the array has at least one entry and the
			// template object exists.
			if (array != null && array.length() > 0 && template != null) {
				JSONObject backJson = array.optJSONObject(0);
				JSONObject titleJson1 = null;
				// A second entry, when present, describes the title view and supplies its colour
				// and box.
				if (array.length() > 1) {
					titleJson1 = array.optJSONObject(1);
					if (titleJson1 != null) {
						String titleBack = titleJson1.optString(StringCipher.decode(new byte[]{}, 177));
						// A colour is applied only if the string is non-empty and contains the
						// required substring, and parseColor can still throw, which the catch
						// below handles.
						if (!TextUtils.isEmpty(titleBack) && titleBack.contains(StringDecoder.decode(new byte[]{}, 68))) {
							titleView.setBackgroundColor(Color.parseColor(titleBack));
						}
					}
				}

				String back = backJson.optString(StringCipher.decode(new byte[]{}, 101));
				if (!TextUtils.isEmpty(back) && back.contains(StringCipher.decode(new byte[]{}, 94))) {
					backgroundView.setBackgroundColor(Color.parseColor(back));
				}

				// optInt yields 0 for a missing key, so an absent value puts the part at the
				// origin or gives it zero size.
				int backX = backJson.optInt(StringDecoder.decode(new byte[]{}, 165));
				int backY = backJson.optInt(StringDecoder.decode(new byte[]{}, 178));
				int backWidth = backJson.optInt(StringDecoder.decode(new byte[]{}, 79));
				int backHeight = backJson.optInt(StringDecoder.decode(new byte[]{}, 12));
				int backRight = backX + backWidth;
				int backBottom = backY + backHeight;

				// The title box starts as a copy of the background box so that, with no second
				// entry, it matches the background and does not widen the bounding box.
				int closeX = backX;
				int closeY = backY;
				int closeWidth = backWidth;
				int closeHeight = backHeight;
				int closeRight = backRight;
				int closeBottom = backBottom;

				if (titleJson1 != null) {
					closeX = titleJson1.optInt(StringCipher.decode(new byte[]{}, 225));
					closeY = titleJson1.optInt(StringCipher.decode(new byte[]{}, 43));
					closeWidth = titleJson1.optInt(StringCipher.decode(new byte[]{}, 150));
					closeHeight = titleJson1.optInt(StringCipher.decode(new byte[]{}, 22));
					closeRight = closeX + closeWidth;
					closeBottom = closeY + closeHeight;
				}

				// The template object gives the content box used for imageContainer.
				int contentX = template.optInt(StringCipher.decode(new byte[]{}, 191));
				int contentY = template.optInt(StringDecoder.decode(new byte[]{}, 69));
				int contentWidth = template.optInt(StringCipher.decode(new byte[]{}, 100));
				int contentHeight = template.optInt(StringCipher.decode(new byte[]{}, 65));
				int contentRight = contentX + contentWidth;
				int contentBottom = contentY + contentHeight;

				// this view covers the bounding box of all parts; children are placed relative to it
				int minLeft = Math.min(Math.min(backX, closeX), contentX);
				int minTop = Math.min(Math.min(backY, closeY), contentY);
				// Example: background (10,20) 100x50, title (0,30) 40x10 and content (20,0) 60x60
				// give minLeft 0, minTop 0, width max(110,40,80) = 110 and height max(70,40,60) =
				// 70.
				int width = Math.max(Math.max(backRight, closeRight), contentRight) - minLeft;
				int height = Math.max(Math.max(backBottom, closeBottom), contentBottom) - minTop;
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
				// The bounding box's top-left corner becomes this view's margins.
				params.topMargin = minTop;
				params.leftMargin = minLeft;
				this.setLayoutParams(params);

				//背景
				params = new FrameLayout.LayoutParams(backWidth, backHeight);
				// Each child's margin is its position minus the box origin, so in the example
				// above the background gets leftMargin 10 and topMargin 20.
				params.topMargin = backY - minTop;
				params.leftMargin = backX - minLeft;
				backgroundView.setLayoutParams(params);

				//标题
				params = new FrameLayout.LayoutParams(closeWidth, closeHeight);
				params.topMargin = closeY - minTop;
				params.leftMargin = closeX - minLeft;
				titleView.setLayoutParams(params);

				//内容
				params = new FrameLayout.LayoutParams(contentWidth, contentHeight);
				params.topMargin = contentY - minTop;
				params.leftMargin = contentX - minLeft;
				imageContainer.setLayoutParams(params);
			}

		} catch (JSONException | IllegalArgumentException e) {
			e.printStackTrace();
		}

		// This runs whether or not the layout was applied, and places the info row at the image
		// container's bottom-right.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

		imageContainer.addView(infoLayout, layoutParams);

		attachAdInfo(infoLayout);

		// Registers the three parts in the base class's childViews list, in the same order they
		// were added to rootLayout.
		childViews.add(backgroundView);
		childViews.add(imageContainer);
		childViews.add(titleView);

		return true;
	}

	@Override
	public String getOverlayId() {
		return StringCipher.decode(new byte[]{}, 185);
	}

	@Override
	public void applyBitmap(Bitmap bitmap) {
		// Each call adds another ImageView to the container, and FIT_CENTER keeps the bitmap's
		// aspect ratio inside the container box.
		ImageView picView = new ImageView(getContext());
		picView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// This fixed id differs from the media id registered with OverlayState.
		picView.setId(R.id.cbr);
		picView.setImageBitmap(bitmap);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		imageContainer.addView(picView, layoutParams);
	}


	@Override
	public void attachView(View view) {
		// The supplied view fills the image container in the same way a bitmap picture does.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		imageContainer.addView(view, layoutParams);
	}

	@Override
	public void resetState() {
		// New child views are created on each call and replace any held in these fields, and
		// canShow, applyBitmap and attachView need these fields to be non-null.
		imageContainer = new FrameLayout(getContext());
		backgroundView = new View(getContext());
		titleView = new TextView(getContext());

		rootLayout = new FrameLayout(getContext());

		infoLayout = new LinearLayout(getContext());
		infoLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Add order sets drawing order: the background first, the image container above it and the
		// title on top.
		rootLayout.addView(backgroundView);
		rootLayout.addView(imageContainer);
		rootLayout.addView(titleView);

		addView(rootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		// These are the same ids passed to OverlayState below, which ties its title, media and
		// info slots to these views.
		imageContainer.setId(R.id.ks7);
		backgroundView.setId(R.id.o12);
		titleView.setId(R.id.cu9);

		// Transparent until canShow applies colours from the JSON.
		backgroundView.setBackgroundColor(Color.TRANSPARENT);
		titleView.setBackgroundColor(Color.TRANSPARENT);

		infoLayout.setId(R.id.q3g);

		OverlayState overlayState = new OverlayState(rootLayout);

		overlayState.setTitleId(R.id.cu9);
		overlayState.setMediaId(R.id.ks7);
		overlayState.setInfoLayoutId(R.id.q3g);

		// state is the base-class field that carries the overlay's view ids.
		state = overlayState;
	}
}
