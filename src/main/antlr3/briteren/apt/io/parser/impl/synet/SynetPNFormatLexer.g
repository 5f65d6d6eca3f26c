/**
 * Lexer for SynetPNFormatParser; the token types come from SynetPNFormat.tokens and equal the
 * indices of the parser's tokenNames.
 */
lexer grammar SynetPNFormatLexer;

options {
    tokenVocab = SynetPNFormat;
}

@header {
package briteren.apt.io.parser.impl.synet;
}

T__10 : '--' ;
T__11 : '->' ;
T__12 : '::' ;
T__13 : ':=' ;
T__14 : '<-' ;
T__15 : 'flow' ;
T__16 : 'location' ;
T__17 : 'place' ;
T__18 : 'transition' ;

ID : ('a'..'z' | 'A'..'Z' | '_') ('a'..'z' | 'A'..'Z' | '0'..'9' | '_')* ;

INT : '0'..'9'+ ;

STR : '"' (ESC_SEQ | ~('\\' | '"'))* '"' ;

fragment
ESC_SEQ : '\\' ('b' | 't' | 'n' | 'f' | 'r' | '"' | '\'' | '\\') ;

WS : (' ' | '\t' | '\r' | '\n')+ { $channel = HIDDEN; } ;

COMMENT
    : '//' ~('\n' | '\r')* { $channel = HIDDEN; }
    | '/*' (options { greedy = false; } : .)* '*/' { $channel = HIDDEN; }
    ;
