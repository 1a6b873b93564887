/*
 * Plain id and name pair, both held as text, with read-only accessors.
 */
package com.ta.wallet.tawallet.agent.Model;

public class RedbusDestinationmodel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
