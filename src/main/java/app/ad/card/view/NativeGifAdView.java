/*
 * Shows a native ad as a white card whose position and size come from four integer presenter
 * params. resetState creates a container frame, a MediaFrame for the picture and a footer row, and
 * registers the media and footer ids in an OverlayState. canShow then stacks the media frame, the
 * footer, a full-size GIF view with a border drawable and a close button inside the container, and
 * places this view. applyBitmap and attachView put content into the media frame.
 */
package app.ad.card.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.media.MediaFrame;
import com.ss.qjgs.mi.R;

import ads.render.view.AdView;
import ui.overlay.base.AdViewBase;
import ads.render.view.ViewHolder.OverlayState;

import app.common.DimensionUtils;
import app.assets.codec.text.decode.StringCipher;
import app.assets.codec.text.decode.StringDecoder;

import pl.droidsonroids.gif.GifImageView;

public class NativeGifAdView extends AdViewBase {

	public FrameLayout container;
	public LinearLayout footerLayout;
	public MediaFrame imageView;

	public NativeGifAdView(Context context, AdView ad) {
		super(context, ad);
	}

	@Override
	public boolean canShow() {
		// Integer.parseInt throws NumberFormatException on a missing or non-numeric value, and
		// canShow does not catch it.
		int left = Integer.parseInt(presenter.getParam(StringCipher.decode(new byte[]{}, 77)));
		int top = Integer.parseInt(presenter.getParam(StringDecoder.decode(new byte[]{}, 99)));
		int width = Integer.parseInt(presenter.getParam(StringDecoder.decode(new byte[]{}, 129)));
		int height = Integer.parseInt(presenter.getParam(StringCipher.decode(new byte[]{}, 244)));

		// Both values are converted from dp to pixels, so the 2 dp margin and the 15 dp close
		// button scale with screen density.
		int padding = DimensionUtils.dpToPx(getContext(), 2.0F);
		int closeSize = DimensionUtils.dpToPx(getContext(), 15.0F);

		// Media height is 6/5 of the width with integer division, so width 100 gives 120 and width
		// 101 gives 606/5 = 121.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				width,
				width * 6 / 5);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.setMargins(padding, padding, padding, padding);
		container.addView(imageView, layoutParams);

		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

		// The footer sits at the container's bottom-right, and attachAdInfo fills it afterwards.
		container.addView(footerLayout, layoutParams);

		attachAdInfo(footerLayout);

		// It is added after the media and footer, so the bordered GIF view is drawn over them
		// across the whole container.
		GifImageView gifImgv = new GifImageView(getContext());
		gifImgv.setScaleType(ImageView.ScaleType.FIT_XY);
		gifImgv.setBackgroundResource(R.drawable.native_msg_gif_border);
		container.addView(gifImgv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		ImageView closeView = new ImageView(getContext());
		closeView.setImageResource(R.drawable.native_close);
		layoutParams = new FrameLayout.LayoutParams(closeSize, closeSize);
		layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		layoutParams.setMargins(padding, padding, padding, padding);

		container.addView(closeView, layoutParams);

		// Tapping the close button calls the base class's close().
		closeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		// This view's own height comes from the height param, not the 6/5 media height, and the
		// left and top params offset it.
		layoutParams = new FrameLayout.LayoutParams(width, height);
		layoutParams.topMargin = top;
		layoutParams.leftMargin = left;
		this.setLayoutParams(layoutParams);

		this.setBackgroundColor(Color.WHITE);

		return true;
	}

	@Override
	public String getOverlayId() {
		return StringDecoder.decode(new byte[]{}, 144);
	}

	@Override
	public void applyBitmap(Bitmap bitmap) {
		// Each call adds another picture to the media frame, and FIT_CENTER keeps its aspect
		// ratio.
		ImageView picView = new ImageView(getContext());
		picView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		picView.setImageBitmap(bitmap);
		imageView.addView(picView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void attachView(View view) {
		imageView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void resetState() {
		// The container gets the same id that NativeAdLayoutView gives its background view, while
		// only the media and footer ids go to OverlayState.
		container = new FrameLayout(getContext());
		imageView = new MediaFrame(getContext());
		footerLayout = new LinearLayout(getContext());
		footerLayout.setOrientation(LinearLayout.HORIZONTAL);

		container.setId(R.id.o12);
		imageView.setId(R.id.ks7);
		footerLayout.setId(R.id.q3g);

		// The container is the only child added here and the only entry placed in childViews.
		addView(container);
		childViews.add(container);

		OverlayState overlayState = new OverlayState(container);
		overlayState.setMediaId(R.id.ks7);
		overlayState.setInfoLayoutId(R.id.q3g);

		state = overlayState;
	}
}
