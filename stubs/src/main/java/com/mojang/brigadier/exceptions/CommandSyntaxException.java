// Stand-in for Brigadier (not the library): a command refused, with the message its source is told.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
