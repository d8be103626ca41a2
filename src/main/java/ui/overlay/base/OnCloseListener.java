/*
 * Single-method callback an overlay calls once it has closed.
 */
package ui.overlay.base;

/**
 * 浮层关闭回调：浮层关闭后通知上层（NativeAdController 据此移除记录）
 */
public interface OnCloseListener {
    void onClose();
}
