// Stand-in for an ad SDK's marker interface (com.qq.e.base.IBase): ReportManager times the pages of
// activities that implement it; it has no members.
package com.qq.e.base;

public interface IBase {
}
