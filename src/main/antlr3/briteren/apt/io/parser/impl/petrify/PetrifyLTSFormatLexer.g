/**
 * Lexer for PetrifyLTSFormatParser; the token types come from PetrifyLTSFormat.tokens and
 * equal the indices of the parser's tokenNames.
 */
lexer grammar PetrifyLTSFormatLexer;

options {
    tokenVocab = PetrifyLTSFormat;
}

@header {
package briteren.apt.io.parser.impl.petrify;
}

T__10 : '.end' ;
T__11 : '.inputs' ;
T__12 : '.marking' ;
T__13 : '.model' ;
T__14 : '.state graph' ;
T__15 : '{' ;
T__16 : '}' ;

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
