package ixmetec.chronicbrowser;

import java.io.Serializable;
import java.util.ArrayList;

/** Java-serialized tile of base-map paths (thememapcache rows "world_*"). */
public class WorldCache<T> implements Serializable
{
	private static final long serialVersionUID = 1L;

	ArrayList<Cpath<T>> alPathes = new ArrayList<Cpath<T>>();

	public ArrayList<Cpath<T>> getAlPathes() {
		return alPathes;
	}
}
