/*
 * Las reglas en que descansan las búsquedas: el SQL que arma Consulta y las mayúsculas iniciales.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Checks the exact SQL text Consulta builds, either against whole strings or by counting
 * substrings, plus Histologia's first-letter case helpers. Each query needs query() or querycl()
 * called before getConsulta() is read.
 */
public class ConsultaTest {

    /**
     * Arguments are operator, tissue, cell, organ and index terms, as the expected SQL shows.
     */
    static String sql(String op, String te, String ce, String org, String ind) {
        Consulta c = new Consulta(op, te, ce, org, ind);
        c.query();
        return c.getConsulta();
    }

    @Test
    public void claveDeCategoriaEntreComillas() {
        // The single quotes in the key come out doubled, so the whole key stays one SQL literal.
        Consulta c = new Consulta("1' or '1'='1");
        c.querycl();
        assertEquals("select  * from prepar where clave='1'' or ''1''=''1' order by orden", c.getConsulta());
    }

    @Test
    public void soloLosTerminosTrasElPrimeroLlevanElOperador() {
        // "Piel Hígado" splits on the space into two lowercased terms; only the second is prefixed
        // with OR.
        assertEquals("select  * from prepar where (orid in (select orid from orga where org like 'piel'))"
            + " OR (orid in (select orid from orga where org like 'hígado'))order by tid, orid",
            sql("O", "", "", "Piel Hígado", ""));
        // The organ clause comes before the cell clause even though cell is passed first.
        assertEquals("select  * from prepar where (orid in (select orid from orga where org like 'piel'))"
            + " AND (pid in (select cpid  from celu where cid in ( select cid from cel where celula like 'queratinocito')))  order by tid, orid",
            sql("Y", "", "Queratinocito", "piel", ""));
        // Todo lo que no es "O", también la invitación del desplegable, es "y"
        assertTrue(sql("Seleccione el operador", "", "a b", "", "").contains("'a')))   AND (pid"));
    }

    @Test
    public void tejidoBajaCuatroNivelesEIndiceBuscaEnEstructuras() {
        String s = sql("Y", "sangre", "", "", "osteona");
        // Splitting with -1 keeps trailing empty pieces, so pieces minus one counts occurrences:
        // one per nesting level of the super subquery.
        assertEquals(5, s.split("tej like 'sangre'", -1).length - 1);
        assertTrue(s.contains("select tid from tjd where super in (select tid from tjd where super in (select tid from tjd"
            + " where super in (select tid from tjd where super in (select tid from tjd where tej like 'sangre')))))"));
        // An index term is searched both in indi and in estru, joined by "or".
        assertTrue(s.contains(" AND (pid in (select ipid from indi where iid in ( select iid from ind where indice like 'osteona'))"
            + " or pid in (select epid from estru where eid in (select eid from est where estruc like 'osteona')))"));
    }

    @Test
    public void dosPuntosAgrupanUnaFrase() {
        // Colons mark a phrase: "a b:Estrato espinoso:c" yields a, b, estrato espinoso and c, four
        // terms.
        String s = sql("O", "", "", "", "a b:Estrato espinoso:c");
        for (String t : new String[] {"a", "b", "estrato espinoso", "c"})
            assertTrue(t, s.contains("indice like '" + t + "'"));
        assertEquals(4, s.split("indice like", -1).length - 1);
        // The apostrophe inside a term is doubled as well.
        assertTrue(sql("O", "", "", "", "l'hospital").contains("indice like 'l''hospital'"));
    }

    @Test
    public void mayusculaYMinusculaInicial() {
        assertEquals("Epitelio simple", Histologia.mayini("epitelio simple"));
        // The accented capital is lowered too.
        assertEquals("órgano", Histologia.minini("Órgano"));
    }
}
