/*
 * Builds a holder for an ad's root view through the nested OverlayState builder: create it with
 * the view, chain setters for geometry and child view ids, then call build(). Each setter returns
 * the same builder, so calls chain in any order and a later call to the same setter overwrites the
 * earlier value. The built ViewHolder keeps only the root view.
 */
package ads.render.view;

import android.view.View;

import java.util.Collections;

public class ViewHolder {

    public View rootView;

    /**
     * Copies the geometry into locals but stores only state.view, so a null view yields a null
     * root view and a null state throws NullPointerException.
     */
    public ViewHolder(OverlayState state) {
        int type = state.type;
        int bottom = state.bottom;
        int height = state.height;
        int left = state.left;
        int right = state.right;
        int top = state.top;
        int width = state.width;
        int gravity = state.gravity;
        this.rootView = state.view;
    }

    public View getRootView() {
        return this.rootView;
    }

    public static final class OverlayState {
        /**
         * Final and fixed at 0 by the constructor; no setter changes it.
         */
        public final int type;
        public int top;
        public int width;
        public int bottom;
        public int left;
        public int right;
        public View view;
        public int height;
        /**
         * No builder setter assigns gravity, so it is 0 unless the public field is written
         * directly.
         */
        public int gravity;
        // 渲染视图里各部分的 id，交给 ViewBinder 按 id 找视图
        public int titleId;
        public int mediaId;
        public int infoLayoutId;
        public int containerId;
        public int buttonRowId;
        public int ctaId;
        public int textViewId;
        public int iconId;

        /**
         * Fields without a setter call keep Java's default 0.
         */
        public OverlayState(View view) {
            Collections.emptyMap();
            this.type = 0;
            this.view = view;
        }

        /**
         * Each call makes a new ViewHolder holding the current view, so later changes to the
         * builder leave holders already built unchanged.
         */
        public ViewHolder build() {
            return new ViewHolder(this);
        }

        public OverlayState setTop(int v) {
            this.top = v;
            return this;
        }

        public OverlayState setWidth(int v) {
            this.width = v;
            return this;
        }

        public OverlayState setBottom(int v) {
            this.bottom = v;
            return this;
        }

        public OverlayState setLeft(int v) {
            this.left = v;
            return this;
        }

        public OverlayState setRight(int v) {
            this.right = v;
            return this;
        }

        public OverlayState setHeight(int v) {
            this.height = v;
            return this;
        }

        public OverlayState setTitleId(int id) {
            this.titleId = id;
            return this;
        }

        public OverlayState setMediaId(int id) {
            this.mediaId = id;
            return this;
        }

        public OverlayState setInfoLayoutId(int id) {
            this.infoLayoutId = id;
            return this;
        }

        public OverlayState setContainerId(int id) {
            this.containerId = id;
            return this;
        }

        public OverlayState setButtonRowId(int id) {
            this.buttonRowId = id;
            return this;
        }

        public OverlayState setCtaId(int id) {
            this.ctaId = id;
            return this;
        }

        public OverlayState setTextViewId(int id) {
            this.textViewId = id;
            return this;
        }

        public OverlayState setIconId(int id) {
            this.iconId = id;
            return this;
        }
    }
}
