package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES renderer: a GL10 that draws nothing, numbers the textures
 * it is asked for and keeps a line for each call, so that a run or a test can see what was drawn.
 * A draw's line gives its quad as "quad X1,Y1-X2,Y2 tex U1,V1-U2,V2 texture N".
 */
public class StandInGL implements InvocationHandler {
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, this);
	public final List<String> calls = new ArrayList<String>();

	private int textures = 0, bound = 0;
	private FloatBuffer vertex, texture;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		StringBuilder line = new StringBuilder(name);
		if (name.equals("glGenTextures")) {
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++)
				names[(Integer) args[2] + i] = ++textures;
		} else if (name.equals("glBindTexture")) {
			bound = (Integer) args[1];
		} else if (name.equals("glVertexPointer")) {
			vertex = (FloatBuffer) args[3];
		} else if (name.equals("glTexCoordPointer")) {
			texture = (FloatBuffer) args[3];
		}
		if (name.equals("glDrawArrays") && (Integer) args[0] == GL10.GL_TRIANGLE_STRIP) {
			// corners 1 and 4 of the strip: bottom left and top right
			line.append(String.format(" quad %.0f,%.0f-%.0f,%.0f tex %.3f,%.3f-%.3f,%.3f texture %d",
					vertex.get(6), vertex.get(7), vertex.get(3), vertex.get(1),
					texture.get(4), texture.get(5), texture.get(2), texture.get(1), bound));
		} else if (args != null) {
			for (Object arg : args)
				line.append(' ').append(arg);
		}
		calls.add(line.toString());
		Class<?> type = method.getReturnType();
		// glGetString gives null and glIsEnabled false here, unlike a real GL10, which returns the
		// driver's strings and the state set.
		return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
	}

	/** The lines of the calls whose line starts with the given words. */
	public List<String> find(String start) {
		List<String> found = new ArrayList<String>();
		for (String line : calls)
			if (line.startsWith(start))
				found.add(line);
		return found;
	}
}
