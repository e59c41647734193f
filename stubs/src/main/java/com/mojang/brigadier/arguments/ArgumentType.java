// Stand-in for Brigadier (not the library): an argument's type.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** The value of one typed word. */
    T parse(String word) throws CommandSyntaxException;
}
