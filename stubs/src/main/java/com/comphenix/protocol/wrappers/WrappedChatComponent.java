// Stand-in for ProtocolLib: a chat text as the protocol carries it.
package com.comphenix.protocol.wrappers;

public class WrappedChatComponent {
    private final String text;

    private WrappedChatComponent(String text) {
        this.text = text;
    }

    public static WrappedChatComponent fromText(String text) {
        return new WrappedChatComponent(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
