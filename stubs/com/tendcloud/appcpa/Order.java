// Stand-in for TalkingData's AppCpa order, an outside service that no registry serves: it keeps
// the order's values and items so that a placed order prints them.
package com.tendcloud.appcpa;

import java.util.ArrayList;
import java.util.List;

public class Order {
    private final String orderId;
    private final int total;
    private final String currencyType;
    private final List<String> items = new ArrayList<String>();

    private Order(String orderId, int total, String currencyType) {
        this.orderId = orderId;
        this.total = total;
        this.currencyType = currencyType;
    }

    public static Order createOrder(String orderId, int total, String currencyType) {
        return new Order(orderId, total, currencyType);
    }

    public Order addItem(String category, String name, int unitPrice, int amount) {
        items.add(category + "/" + name + " " + unitPrice + "x" + amount);
        return this;
    }

    @Override
    public String toString() {
        return "Order[" + orderId + ", " + total + " " + currencyType + ", items=" + items + "]";
    }
}
