package server;

/** Test helper: reads the server replacement's model. */
public class Peek {

    static Model model() throws Exception {
        return StubServer.start();
    }

    /** A user's field, found by account or id. */
    public static String user(String account, String field) throws Exception {
        synchronized (model()) {
            for (Model.Rec u : model().users.values()) if (u.get("account").equals(account) || Integer.toString(u.id).equals(account)) return field.equals("id") ? Integer.toString(u.id) : u.get(field);
        }
        return null;
    }

    /** The company's field. */
    public static String company(int id, String field) throws Exception {
        synchronized (model()) {
            return model().companies.get(id).get(field);
        }
    }

    /** Whether a pending request of the kind (join, invite) from the account to the id (company, 0) holds the note. */
    public static boolean request(String kind, String account, int to, String note) throws Exception {
        int from = Integer.parseInt(user(account, "id"));
        synchronized (model()) {
            for (Model.Rec r : model().notices) {
                if (r.kind.equals(kind) && r.num("from") == from && r.num("to") == to && r.get("note").equals(note)) return true;
            }
        }
        return false;
    }
}
