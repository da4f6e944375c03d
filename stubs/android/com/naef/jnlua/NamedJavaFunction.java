// Stand-in for JNLua (Corona's Lua binding, not served by any registry): a Java function with the name it is registered under.
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
    String getName();
}
