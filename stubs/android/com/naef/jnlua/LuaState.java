// Stand-in for JNLua's LuaState (Corona's Lua binding, not served by any registry): the members that
// the plugins and the Corona stand-in call, with JNLua's stack semantics, handing on to LuaJ.
package com.naef.jnlua;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack indexes are 1-based from the bottom, negative from the top, or REGISTRYINDEX. Each call from
 * Lua into a JavaFunction gets a stack of its own, holding its arguments.
 */
public class LuaState {
    public static final int REGISTRYINDEX = -10000;

    private final Globals globals = JsePlatform.standardGlobals();
    private final LuaTable registry = new LuaTable();
    private int nextRef = 1;
    private List<LuaValue> stack = new ArrayList<LuaValue>();

    private LuaValue get(int index) {
        if (index == REGISTRYINDEX) {
            return registry;
        }
        int i = index > 0 ? index - 1 : stack.size() + index;
        return i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NONE;
    }

    private void push(LuaValue value) {
        stack.add(value);
    }

    private LuaValue pop() {
        return stack.remove(stack.size() - 1);
    }

    private LuaRuntimeException argError(int index, String expected) {
        return new LuaRuntimeException("bad argument #" + index + " (" + expected + " expected, got "
                + get(index).typename() + ")");
    }

    public int getTop() {
        return stack.size();
    }

    public void pop(int count) {
        stack.subList(stack.size() - count, stack.size()).clear();
    }

    /**
     * The type of the value at the index, or null where there is none.
     */
    public LuaType type(int index) {
        LuaValue value = get(index);
        return value == LuaValue.NONE ? null : LuaType.values()[value.type()];
    }

    public String toString(int index) {
        LuaValue value = get(index);
        return value.isstring() ? value.tojstring() : null;
    }

    public void checkType(int index, LuaType type) {
        if (type(index) != type) {
            throw argError(index, type.name().toLowerCase());
        }
    }

    public String checkString(int index) {
        if (!get(index).isstring()) {
            throw argError(index, "string");
        }
        return get(index).tojstring();
    }

    public String checkString(int index, String defaultValue) {
        return get(index).isnil() ? defaultValue : checkString(index);
    }

    public double checkNumber(int index) {
        if (!get(index).isnumber()) {
            throw argError(index, "number");
        }
        return get(index).todouble();
    }

    public int checkInteger(int index) {
        return (int) checkNumber(index);
    }

    public int checkInteger(int index, int defaultValue) {
        return get(index).isnil() ? defaultValue : checkInteger(index);
    }

    public boolean checkBoolean(int index) {
        checkType(index, LuaType.BOOLEAN);
        return get(index).toboolean();
    }

    public void pushString(String value) {
        push(value == null ? LuaValue.NIL : LuaValue.valueOf(value));
    }

    public void pushBoolean(boolean value) {
        push(LuaValue.valueOf(value));
    }

    public void pushNumber(double value) {
        push(LuaValue.valueOf(value));
    }

    public void pushValue(int index) {
        push(get(index));
    }

    public void pushJavaFunction(JavaFunction function) {
        push(wrap(function));
    }

    public void newTable(int arrayCount, int recordCount) {
        push(new LuaTable(arrayCount, recordCount));
    }

    public void getField(int index, String key) {
        push(get(index).get(key));
    }

    public void setField(int index, String key) {
        LuaValue table = get(index);
        table.set(key, pop());
    }

    public void rawGet(int index, int key) {
        push(get(index).rawget(key));
    }

    public void rawSet(int index, int key) {
        LuaValue table = get(index);
        table.rawset(key, pop());
    }

    /**
     * Pops the top value into the table at the index under a new key and returns the key; a nil
     * value gets no key, and -1.
     */
    public int ref(int index) {
        LuaValue table = get(index);
        LuaValue value = pop();
        if (value.isnil()) {
            return -1;
        }
        // Keys only count up and freed ones are never handed out again, unlike luaL_ref in Lua,
        // which reuses a key after unref.
        table.rawset(nextRef, value);
        return nextRef++;
    }

    public void unref(int index, int reference) {
        get(index).rawset(reference, LuaValue.NIL);
    }

    /**
     * Pushes a table with the functions under their names, as the module that require returns.
     */
    public void register(String moduleName, NamedJavaFunction[] functions) {
        LuaTable module = new LuaTable();
        for (NamedJavaFunction function : functions) {
            module.set(function.getName(), wrap(function));
        }
        push(module);
    }

    /**
     * Pushes the compiled chunk as a function.
     */
    public void load(String chunk, String chunkName) {
        try {
            push(globals.load(chunk, chunkName));
        } catch (LuaError e) {
            throw new LuaRuntimeException(e.getMessage());
        }
    }

    /**
     * Calls the function below the argCount arguments on top, all of which it pops, and pushes
     * returnCount results, or all of them when returnCount is negative.
     */
    public void call(int argCount, int returnCount) {
        List<LuaValue> call = stack.subList(stack.size() - argCount - 1, stack.size());
        LuaValue function = call.get(0);
        Varargs args = LuaValue.varargsOf(call.subList(1, call.size()).toArray(new LuaValue[0]));
        call.clear();
        Varargs results;
        try {
            results = function.invoke(args);
        } catch (LuaError e) {
            throw new LuaRuntimeException(e.getMessage());
        }
        int count = returnCount < 0 ? results.narg() : returnCount;
        for (int i = 1; i <= count; i++) {
            push(results.arg(i));
        }
    }

    /**
     * A Java exception that leaves the function becomes a Lua error in the calling script.
     */
    private LuaValue wrap(final JavaFunction function) {
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                List<LuaValue> callerStack = stack;
                stack = new ArrayList<LuaValue>();
                for (int i = 1; i <= args.narg(); i++) {
                    push(args.arg(i));
                }
                try {
                    int count = function.invoke(LuaState.this);
                    List<LuaValue> results = stack.subList(Math.max(0, stack.size() - count), stack.size());
                    return LuaValue.varargsOf(results.toArray(new LuaValue[0]));
                } catch (LuaError e) {
                    throw e;
                } catch (RuntimeException e) {
                    throw new LuaError(e.toString());
                } finally {
                    stack = callerStack;
                }
            }
        };
    }
}
