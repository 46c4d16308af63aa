/*
 * Test lookups into StubServer's model. find scans groups first, then discussion groups, and
 * returns the first record whose name matches, holding the model's lock while it scans. The other
 * methods read fields, members or managers from that record, or look up discussion groups by id.
 */
package server;

import java.util.Set;

/** Test helper: what the server model holds for a group or discussion group, found by its name. */
public class Groups {
    /**
     * Returns null when no name matches, so the accessors below then throw NullPointerException.
     */
    static Model.Rec find(String name) throws Exception {
        Model m = StubServer.start();
        synchronized (m) {
            for (Model.Rec g : m.groups.values()) if (g.get("name").equals(name)) return g;
            for (Model.Rec d : m.discussGroups.values()) if (d.get("name").equals(name)) return d;
        }
        return null;
    }

    public static boolean exists(String name) throws Exception {
        return find(name) != null;
    }

    public static Set<Integer> members(String name) throws Exception {
        return find(name).members;
    }

    public static Set<Integer> managers(String name) throws Exception {
        return find(name).managers;
    }

    public static String field(String name, String key) throws Exception {
        return find(name).get(key);
    }

    /** A discussion group by its id. */
    public static String discussName(int id) throws Exception {
        return StubServer.start().discussGroups.get(id).get("name");
    }

    public static Set<Integer> discussMembers(int id) throws Exception {
        return StubServer.start().discussGroups.get(id).members;
    }
}
