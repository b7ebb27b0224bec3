/*
 * Shared base for the filter parsers. It supplies the comma-separated RGB helper and checks
 * whether a class can be instantiated. It also resolves objects and sets through providers, and
 * opens a Reader over the stream that subclasses provide.
 */
package parsers;

import com.github.penfeizhou.animation.io.Reader;

import factory.Factories.Factory;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLPeerUnverifiedException;

import javax.inject.Provider;
import resolver.ParamResolver;
import com.github.penfeizhou.animation.io.StreamReader;

public abstract class FilterParserBase implements ParamResolver {
    public static Factory factory;

    /**
     * Rejects interfaces first, then abstract classes, each with an UnsupportedOperationException
     * that names the class; any other class returns normally.
     */
    public static void checkInstantiable(Class cls) {
        int modifiers = cls.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: " + cls.getName());
        } else if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + cls.getName());
        }
    }

    @Override
    public Object resolve(Class cls) {
        Provider provider = getProvider(cls);
        // A class with no provider resolves to null instead of throwing.
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    public static float[] parseRgbFloats(String rgbStr) {
        float[] rgb = new float[3];
        for (int i = 0; i < 3; i++) {
            // Integer.parseInt does not trim, so "255, 0, 0" fails on the space, and fewer than
            // three parts throws ArrayIndexOutOfBoundsException. For example, "255,0,0" gives
            // {1.0, 0.0, 0.0}.
            rgb[i] = ((float) Integer.parseInt(rgbStr.split(",")[i])) / 255.0f;
        }
        return rgb;
    }

    @Override
    public Set resolveSet(Class cls) {
        return (Set) getSetProvider(cls).get();
    }

    public abstract List filterByName(List list, String str) throws SSLPeerUnverifiedException;

    public abstract InputStream openInputStream();

    public abstract Object createInstance(Class cls) throws IllegalAccessException, InvocationTargetException;

    public synchronized Reader getReader() {
        // Each call asks openInputStream for a stream and wraps it in a new StreamReader.
        return new StreamReader(openInputStream());
    }
}
