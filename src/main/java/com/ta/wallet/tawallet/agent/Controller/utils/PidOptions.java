/*
 * Maps a PidOptions root with an optional ver attribute and an optional nested Opts element.
 * strict = false lets Simple XML ignore unmatched content.
 */
package com.ta.wallet.tawallet.agent.Controller.utils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PidOptions", strict = false)
public class PidOptions {
    @Attribute(name = "ver",required = false)
    public String ver;

    @Element(name = "Opts",required = false)
    public Opts opts;
}
