/**
 * The APT Petri-net format; the parser reports the net to an IPNParserOutput and stops at the
 * first error with a FormatError saying where.
 */
grammar APTPNFormat;

@header {
package briteren.apt.io.parser.impl.apt;

import java.util.LinkedHashMap;
import java.util.Map;

import briteren.apt.io.parser.IPNParserOutput;
import briteren.apt.io.parser.IParserOutput;
}

@lexer::header {
package briteren.apt.io.parser.impl.apt;
}

@lexer::members {
    @Override
    public void reportError(RecognitionException e) {
        throw new APTPNFormatParser.FormatError(getErrorHeader(e) + " " + getErrorMessage(e, getTokenNames()), e);
    }
}

@members {
    /**
     * A lexer or parser error, or a net the output refuses, with the line and column in its message.
     */
    public static class FormatError extends RuntimeException {

        private static final long serialVersionUID = 1L;

        public FormatError(String message, Throwable cause) {
            super(message, cause);
        }

    }

    private IPNParserOutput<?> out;

    public APTPNFormatParser(TokenStream input, IPNParserOutput<?> out) {
        this(input);
        this.out = out;
    }

    @Override
    public void reportError(RecognitionException e) {
        throw new FormatError(getErrorHeader(e) + " " + getErrorMessage(e, getTokenNames()), e);
    }

    private static FormatError error(Token t, RuntimeException e) {
        return new FormatError("line " + t.getLine() + ":" + t.getCharPositionInLine() + " " + e.getMessage(), e);
    }

    private static String unquote(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i < s.length() - 1; i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                c = s.charAt(++i);
                int k = "btnfr".indexOf(c);
                c = k < 0 ? c : "\b\t\n\f\r".charAt(k);
            }
            b.append(c);
        }
        return b.toString();
    }

    private void flows(Token t, Map<String, Integer> pre, Map<String, Integer> post) {
        try {
            for (Map.Entry<String, Integer> e : pre.entrySet()) {
                out.addFlow(e.getKey(), t.getText(), e.getValue());
            }
            for (Map.Entry<String, Integer> e : post.entrySet()) {
                out.addFlow(t.getText(), e.getKey(), e.getValue());
            }
        } catch (IllegalArgumentException e) {
            throw error(t, e);
        }
    }
}

start
    : name type description? places transitions flows marking EOF ;

name : '.name' STR { out.setName(unquote($STR.text)); } ;

type
    : '.type' ID
      {
          try {
              out.setType(IParserOutput.Type.valueOf($ID.text));
          } catch (IllegalArgumentException e) {
              throw error($ID, new IllegalArgumentException("unknown type '" + $ID.text + "'"));
          }
      }
    ;

description : '.description' STR ;

places : '.places' place* ;

place
@init { Map<String, Object> opts = new LinkedHashMap<String, Object>(); }
    : ID attributes[opts]?
      {
          try {
              out.addPlace($ID.text, opts, input);
          } catch (IllegalArgumentException e) {
              throw error($ID, e);
          }
      }
    ;

transitions : '.transitions' transition* ;

transition
@init { Map<String, Object> opts = new LinkedHashMap<String, Object>(); }
    : ID attributes[opts]?
      {
          try {
              out.addTransition($ID.text, opts, input);
          } catch (IllegalArgumentException e) {
              throw error($ID, e);
          }
      }
    ;

attributes[Map<String, Object> opts] : '[' attribute[opts] (',' attribute[opts])* ']' ;

attribute[Map<String, Object> opts]
    : k=ID '=' (v=ID | v=STR)
      { $opts.put($k.text, $v.type == STR ? unquote($v.text) : $v.text); }
    ;

flows : '.flows' flow* ;

flow
@init {
    Map<String, Integer> pre = new LinkedHashMap<String, Integer>();
    Map<String, Integer> post = new LinkedHashMap<String, Integer>();
}
    : ID ':' set[pre] '->' set[post] { flows($ID, pre, post); }
    ;

marking
@init { Map<String, Integer> m = new LinkedHashMap<String, Integer>(); }
    : t='.initial_marking' set[m]
      {
          try {
              out.setInitialMarking(m);
          } catch (IllegalArgumentException e) {
              throw error($t, e);
          }
      }
    ;

set[Map<String, Integer> m] : '{' (element[m] (',' element[m])*)? '}' ;

element[Map<String, Integer> m]
    : (n=ID '*')? p=ID
      {
          try {
              $m.merge($p.text, $n == null ? 1 : Integer.parseInt($n.text), Integer::sum);
          } catch (NumberFormatException e) {
              throw error($n, new IllegalArgumentException("not a number: '" + $n.text + "'"));
          }
      }
    ;

// also the integers: attribute values, weights and token counts
ID : ('a'..'z' | 'A'..'Z' | '0'..'9' | '_')+ ;

STR : '"' (ESC_SEQ | ~('\\' | '"'))* '"' ;

fragment
ESC_SEQ : '\\' ('b' | 't' | 'n' | 'f' | 'r' | '"' | '\'' | '\\') ;

WS : (' ' | '\t' | '\r' | '\n')+ { $channel = HIDDEN; } ;

COMMENT
    : '//' ~('\n' | '\r')* { $channel = HIDDEN; }
    | '/*' (options { greedy = false; } : .)* '*/' { $channel = HIDDEN; }
    ;
