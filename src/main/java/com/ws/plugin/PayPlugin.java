// Stand-in for the plug-in host framework's pay-plug-in view used by the pay façade (outside code):
// the plug-in's fee table and whether the channel can take payments now.
package com.ws.plugin;

import app.config.xml.XmlConfig;

public interface PayPlugin {
    XmlConfig getFeeInfo();

    boolean isEnabled();
}
