/*
 * Maps the Opts XML element through Simple XML, keeping each optional attribute as a raw string. A
 * missing attribute leaves its field null, and no value is parsed into a number, so timeout stays
 * text. Unlike PidOptions, this root leaves strict at the library default.
 */
package com.ta.wallet.tawallet.agent.Controller.utils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Opts")
public class Opts {
    @Attribute(name = "fCount",required = false)
    public String fCount;

    @Attribute(name = "fType",required = false)
    public String fType;

    @Attribute(name = "iCount",required = false)
    public String iCount;

    @Attribute(name = "iType",required = false)
    public String iType;

    @Attribute(name = "pCount",required = false)
    public String pCount;

    @Attribute(name = "pType",required = false)
    public String pType;

    @Attribute(name = "format",required = false)
    public String format;

    @Attribute(name = "pidVer",required = false)
    public String pidVer;

    @Attribute(name = "timeout",required = false)
    public String timeout;

    @Attribute(name = "wadh",required = false)
    public String wadh;

    @Attribute(name = "posh",required = false)
    public String posh;

    @Attribute(name = "env",required = false)
    public String env;

}
