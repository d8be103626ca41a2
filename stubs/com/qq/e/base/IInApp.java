// Stand-in for an ad SDK's marker interface (com.qq.e.base.IInApp): callers only test instanceof.
package com.qq.e.base;

public interface IInApp {
}
