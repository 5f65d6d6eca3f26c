/*
 * Reads a labelled transition system from a token stream laid out as a model header, an inputs
 * list, a state-graph marker, a list of transitions, an initial marking and an end marker, and
 * reports each part to an ILTSParserOutput as soon as it is recognised. start() drives the rules
 * in that fixed order, and each rule consumes its tokens and calls out directly rather than
 * building a tree. For example, if each name lexes as one ID, INT or STR token, ".model m .inputs
 * a .state graph s0 x s1 .marking {s0} .end" produces setName("m"), addState("s0"), addLabel("x"),
 * addState("s1"), addArc("s0","x","s1"), setInitialState("s0") and finally setType(LTS). Any
 * recognition error is passed to recover() and then rethrown, so a parse either completes or
 * aborts with a RecognitionException.
 */
package briteren.apt.io.parser.impl.petrify;

import java.util.HashMap;
import java.util.Map;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

import briteren.apt.io.parser.ILTSParserOutput;
import briteren.apt.io.parser.IParserOutput;

@SuppressWarnings("all")
public class PetrifyLTSFormatParser extends Parser {
    /**
     * Indexed by token type, so each entry's position must match the constants below; for example
     * index 13 is '.model' and index 6 is ID.
     */
    public static final String[] tokenNames = new String[] {
        "<invalid>", "<EOR>", "<DOWN>", "<UP>", "COMMENT", "ESC_SEQ", "ID", "INT", "STR", "WS", "'.end'", "'.inputs'", "'.marking'", "'.model'", "'.state graph'", "'{'", "'}'"
    };

    public static final int EOF = -1;
    public static final int T__10 = 10;
    public static final int T__11 = 11;
    public static final int T__12 = 12;
    public static final int T__13 = 13;
    public static final int T__14 = 14;
    public static final int T__15 = 15;
    public static final int T__16 = 16;
    public static final int COMMENT = 4;
    public static final int ESC_SEQ = 5;
    /**
     * ID, INT and STR are consecutive (6, 7, 8), which lets the rules test "ID or INT or STR" as
     * the single range check LA >= ID && LA <= STR.
     */
    public static final int ID = 6;
    public static final int INT = 7;
    public static final int STR = 8;
    public static final int WS = 9;

    // delegates
    public Parser[] getDelegates() {
        // Returns an empty array because this parser has no delegate parsers.
        return new Parser[] {};
    }

    public PetrifyLTSFormatParser(TokenStream input) {
        this(input, new RecognizerSharedState());
    }
    /**
     * The shared state holds the follow stack and error-recovery flags that every rule uses.
     */
    public PetrifyLTSFormatParser(TokenStream input, RecognizerSharedState state) {
        super(input, state);
    }

        @Override
    public String[] getTokenNames() { return PetrifyLTSFormatParser.tokenNames; }
    @Override
    public String getGrammarFileName() { return "/home/jdoe/APT/git/apt/src/briteren/apt/io/parser/impl/petrify/PetrifyLTSFormat.g"; }


        /**
         * The same map instance is passed to every addState and addLabel call; nothing in this
         * class puts entries into it.
         */
        private Map<String, Object> options =  new HashMap<String, Object>();

        /**
         * Receives every callback from the rule actions; only the constructor taking an
         * ILTSParserOutput sets it, so parsers built with the other constructors leave it null.
         */
        private ILTSParserOutput<?> out;

        private boolean suppressWarnings = false;

        /**
         * Use this constructor before calling start(), because each rule dereferences out without
         * a null check.
         */
        public PetrifyLTSFormatParser(CommonTokenStream cts, ILTSParserOutput<?> out) {
                this(cts);
            this.out = out;
        }

        /**
         * Passing true silences all parser warnings routed through emitErrorMessage; the flag can
         * be changed between parses.
         */
        public void suppressWarnings(boolean flag) {
                suppressWarnings = flag;
        }

        /**
         * Overrides the runtime's error sink so that messages go to standard output with a
         * "[WARNING] Parser: " prefix, or are dropped when warnings are suppressed.
         */
        public void emitErrorMessage(String msg) {
                if (!suppressWarnings)
                        System.out.println("[WARNING] Parser: " + msg);
        }



    // $ANTLR start "start"
    // start : model inputs state translist marking end ;
    public final void start() throws RecognitionException {
        try {
            {
            // Each pushFollow is paired with the state._fsp-- after the call; the pushed set tells
            // error recovery what may legally follow, and an unbalanced pair would leave stale
            // entries on the follow stack.
            pushFollow(FOLLOW_model_in_start54);
            model();

            state._fsp--;


            pushFollow(FOLLOW_inputs_in_start56);
            inputs();

            state._fsp--;


            pushFollow(FOLLOW_state_in_start58);
            state();

            state._fsp--;


            pushFollow(FOLLOW_translist_in_start60);
            translist();

            state._fsp--;


            pushFollow(FOLLOW_marking_in_start62);
            marking();

            state._fsp--;


            pushFollow(FOLLOW_end_in_start64);
            // Nothing after end() checks for EOF, so tokens after '.end' are left unread and cause
            // no error.
            end();

            state._fsp--;


                        // Reached only after all six sections matched, so the output is marked as
                        // an LTS only for a complete parse.
                        out.setType(IParserOutput.Type.LTS);

            }

        }

        catch(RecognitionException re){
                // recover() lets the runtime resynchronise the input, but the exception is still
                // rethrown, so the caller sees the failure rather than a partially parsed model.
                recover(input, re);
                throw re;
        }
        finally {
        }
        return ;
    }
    // $ANTLR end "start"



    // $ANTLR start "model"
    // model : '.model' ( ID | INT | STR )* ;
    public final void model() throws RecognitionException {
        // Remains null when '.model' is followed by no name token, in which case setName receives
        // null.
        Token nameToken=null;

        try {
            {
            match(input,13,FOLLOW_13_in_model76);  

            // Loops while the next token is ID, INT or STR; for ".model a b c" nameToken ends as
            // "c" and the loop stops at the following '.inputs'.
            loop1:
            do {
                int alt1=2;
                int LA1_0 = input.LA(1);

                if ( ((LA1_0 >= ID && LA1_0 <= STR)) ) {
                    alt1=1;
                }


                switch (alt1) {
            	case 1 :
            	    {
            	    // only the last token is kept as the name
            	    nameToken=input.LT(1);

            	    if ( (input.LA(1)>=ID && input.LA(1)<=STR) ) {
            	        input.consume();
            	        // Clearing errorRecovery after a successful consume lets later errors be
            	        // reported again instead of being silenced as part of an earlier recovery.
            	        state.errorRecovery=false;
            	    }
            	    else {
            	        // The null set means the exception carries no expected-token set.
            	        MismatchedSetException mse = new MismatchedSetException(null,input);
            	        throw mse;
            	    }

            	    }
            	    break;

            	default :
            	    break loop1;
                }
            } while (true);



                        // Called once, after the loop, so only the final token's text is reported.
                        out.setName((nameToken!=null?nameToken.getText():null));

            }

        }

        catch(RecognitionException re){
                recover(input, re);
                throw re;
        }
        finally {
        }
        return ;
    }
    // $ANTLR end "model"



    // $ANTLR start "inputs"
    // inputs : '.inputs' ( ID | INT )* ;
    public final void inputs() throws RecognitionException {
        try {
            {
            // Token type 11 is '.inputs'.
            match(input,11,FOLLOW_11_in_inputs98);  

            loop2:
            do {
                int alt2=2;
                int LA2_0 = input.LA(1);

                // Only ID and INT are accepted here, so a STR token ends the loop and then fails
                // in state(), which expects '.state graph'.
                if ( ((LA2_0 >= ID && LA2_0 <= INT)) ) {
                    alt2=1;
                }


                switch (alt2) {
            	case 1 :
            	    {
            	    if ( (input.LA(1)>=ID && input.LA(1)<=INT) ) {
            	        // Input names are consumed and passed to nothing, so the output never
            	        // learns of them.
            	        input.consume();
            	        state.errorRecovery=false;
            	    }
            	    else {
            	        MismatchedSetException mse = new MismatchedSetException(null,input);
            	        throw mse;
            	    }


            	    }
            	    break;

            	default :
            	    break loop2;
                }
            } while (true);


            }

        }

        catch(RecognitionException re){
                recover(input, re);
                throw re;
        }
        finally {
        }
        return ;
    }
    // $ANTLR end "inputs"



    // $ANTLR start "state"
    // state : '.state graph' ;
    public final void state() throws RecognitionException {
        try {
            {
            // Token type 14 is the single '.state graph' token.
            match(input,14,FOLLOW_14_in_state115);  

            }

        }

        catch(RecognitionException re){
                recover(input, re);
                throw re;
        }
        finally {
        }
        return ;
    }
    // $ANTLR end "state"



    // $ANTLR start "translist"
    // translist : ( trans )* ;
    public final void translist() throws RecognitionException {
        try {
            {
            loop3:
            do {
                int alt3=2;
                int LA3_0 = input.LA(1);

                // The loop runs as long as the next token can begin a transition; '.marking' is
                // not ID, INT or STR, so it ends the list, and an empty list is accepted.
                if ( ((LA3_0 >= ID && LA3_0 <= STR)) ) {
                    alt3=1;
                }


                switch (alt3) {
            	case 1 :
            	    {
            	    pushFollow(FOLLOW_trans_in_translist121);
            	    trans();

            	    state._fsp--;


            	    }
            	    break;

            	default :
            	    break loop3;
                }
            } while (true);


            }

        }

        catch(RecognitionException re){
                recover(input, re);
                throw re;
        }
        finally {
        }
        return ;
    }
    // $ANTLR end "translist"



    // $ANTLR start "trans"
    // trans : s1= stateid event= eventid s2= stateid ;
    public final void trans() throws RecognitionException {
        // The return scopes hold start and stop tokens, which the action below turns back into
        // text.
        PetrifyLTSFormatParser.stateid_return s1 =null;

        PetrifyLTSFormatParser.stateid_return s2 =null;

        PetrifyLTSFormatParser.eventid_return event =null;


        try {
            {
            pushFollow(FOLLOW_stateid_in_trans134);
            // Order of callbacks per transition is addState(source), addLabel(event),
            // addState(target) and then addArc, so a state seen in several transitions is passed
            // to addState each time.
            s1=stateid();

            state._fsp--;


            pushFollow(FOLLOW_eventid_in_trans136);
            event=eventid();

            state._fsp--;


            pushFollow(FOLLOW_stateid_in_trans140);
            s2=stateid();

            state._fsp--;


                        // input.toString(start, stop) yields the text of the token span, which
                        // here is the single token matched by stateid or eventid.
                        out.addArc((s1!=null?input.toString(s1.start,s1.stop):null), (event!=null?input.toString(event.start,event.stop):null), (s2!=null?input.toString(s2.start,s2.stop):null));

            }

        }

        catch(RecognitionException re){
                recover(input, re);
                throw re;
        }
        finally {
        }
        return ;
    }
    // $ANTLR end "trans"


    public static class stateid_return extends ParserRuleReturnScope {
    };


    // $ANTLR start "stateid"
    // stateid : ( INT | STR | ID );
    public final PetrifyLTSFormatParser.stateid_return stateid() throws RecognitionException {
        PetrifyLTSFormatParser.stateid_return retval = new PetrifyLTSFormatParser.stateid_return();
        // Recording the first token before matching lets callers recover the text of this rule
        // from the stream.
        retval.start = input.LT(1);


        Token INT1=null;
        Token STR2=null;
        Token ID3=null;

        try {
            int alt4=3;
            // The choice is made on one token of lookahead; anything other than INT, STR or ID
            // raises NoViableAltException for decision 4.
            switch ( input.LA(1) ) {
            case INT:
                {
                alt4=1;
                }
                break;
            case STR:
                {
                alt4=2;
                }
                break;
            case ID:
                {
                alt4=3;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 4, 0, input);

                throw nvae;

            }

            switch (alt4) {
                case 1 :
                    {
                    // match returns Object in the ANTLR runtime, hence the cast; on a mismatch it
                    // throws before addState is reached.
                    INT1=(Token)match(input,INT,FOLLOW_INT_in_stateid150);  

                                // The input stream is passed along with the name and the shared
                                // options map.
                                out.addState((INT1!=null?INT1.getText():null), options, input);

                    }
                    break;
                case 2 :
                    {
                    STR2=(Token)match(input,STR,FOLLOW_STR_in_stateid156);  

                                out.addState((STR2!=null?STR2.getText():null), options, input);

                    }
                    break;
                case 3 :
                    {
                    ID3=(Token)match(input,ID,FOLLOW_ID_in_stateid165);  

                                out.addState((ID3!=null?ID3.getText():null), options, input);

                    }
                    break;

            }
            // LT(-1) is the token just consumed, so start and stop both point at the one matched
            // token.
            retval.stop = input.LT(-1);


        }

        catch(RecognitionException re){
                recover(input, re);
                throw re;
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "stateid"


    public static class eventid_return extends ParserRuleReturnScope {
    };


    // $ANTLR start "eventid"
    // eventid : ( INT | STR | ID );
    public final PetrifyLTSFormatParser.eventid_return eventid() throws RecognitionException {
        PetrifyLTSFormatParser.eventid_return retval = new PetrifyLTSFormatParser.eventid_return();
        retval.start = input.LT(1);


        Token INT4=null;
        Token STR5=null;
        Token ID6=null;

        try {
            int alt5=3;
            // Same single-token choice as stateid; a failure here is reported as decision 5.
            switch ( input.LA(1) ) {
            case INT:
                {
                alt5=1;
                }
                break;
            case STR:
                {
                alt5=2;
                }
                break;
            case ID:
                {
                alt5=3;
                }
                break;
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 5, 0, input);

                throw nvae;

            }

            switch (alt5) {
                case 1 :
                    {
                    INT4=(Token)match(input,INT,FOLLOW_INT_in_eventid175);  

                                // Event names go to addLabel, which receives no input stream,
                                // unlike addState.
                                out.addLabel((INT4!=null?INT4.getText():null), options);

                    }
                    break;
                case 2 :
                    {
                    STR5=(Token)match(input,STR,FOLLOW_STR_in_eventid181);  

                                out.addLabel((STR5!=null?STR5.getText():null), options);

                    }
                    break;
                case 3 :
                    {
                    ID6=(Token)match(input,ID,FOLLOW_ID_in_eventid190);  

                                out.addLabel((ID6!=null?ID6.getText():null), options);

                    }
                    break;

            }
            // As in stateid, stop is the token just matched.
            retval.stop = input.LT(-1);


        }

        catch(RecognitionException re){
                recover(input, re);
                throw re;
        }
        finally {
        }
        return retval;
    }
    // $ANTLR end "eventid"



    // $ANTLR start "marking"
    // marking : '.marking' '{' initial= ( INT | ID | STR ) '}' ;
    public final void marking() throws RecognitionException {
        Token initial=null;

        try {
            {
            // Matches '.marking' (type 12) and then '{' (type 15) before reading the initial state
            // name.
            match(input,12,FOLLOW_12_in_marking200);  

            match(input,15,FOLLOW_15_in_marking202);  

            // Taken before the check so its text is available for setInitialState once the token
            // is accepted.
            initial=input.LT(1);

            if ( (input.LA(1)>=ID && input.LA(1)<=STR) ) {
                input.consume();
                state.errorRecovery=false;
            }
            else {
                MismatchedSetException mse = new MismatchedSetException(null,input);
                throw mse;
            }


            // The initial state is reported before '}' is matched, so input missing the closing
            // brace still reaches setInitialState before the exception is thrown.
            out.setInitialState((initial!=null?initial.getText():null));
            // Token type 16 is '}'.
            match(input,16,FOLLOW_16_in_marking216);  

            }

        }

        catch(RecognitionException re){
                recover(input, re);
                throw re;
        }
        finally {
        }
        return ;
    }
    // $ANTLR end "marking"



    // $ANTLR start "end"
    // end : '.end' ;
    public final void end() throws RecognitionException {
        try {
            {
            // Token type 10 is '.end'.
            match(input,10,FOLLOW_10_in_end228);  

            }

        }

        catch(RecognitionException re){
                recover(input, re);
                throw re;
        }
        finally {
        }
        return ;
    }
    // $ANTLR end "end"



    public static final BitSet FOLLOW_model_in_start54 = new BitSet(new long[]{0x0000000000000800L});
    /**
     * These sets are the follow sets pushed by pushFollow or passed to match, and each is named
     * after the rule element it follows.
     */
    public static final BitSet FOLLOW_inputs_in_start56 = new BitSet(new long[]{0x0000000000004000L});
    public static final BitSet FOLLOW_state_in_start58 = new BitSet(new long[]{0x00000000000011C0L});
    public static final BitSet FOLLOW_translist_in_start60 = new BitSet(new long[]{0x0000000000001000L});
    public static final BitSet FOLLOW_marking_in_start62 = new BitSet(new long[]{0x0000000000000400L});
    public static final BitSet FOLLOW_end_in_start64 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_13_in_model76 = new BitSet(new long[]{0x00000000000001C2L});
    public static final BitSet FOLLOW_set_in_model80 = new BitSet(new long[]{0x00000000000001C2L});
    public static final BitSet FOLLOW_11_in_inputs98 = new BitSet(new long[]{0x00000000000000C2L});
    public static final BitSet FOLLOW_14_in_state115 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_trans_in_translist121 = new BitSet(new long[]{0x00000000000001C2L});
    public static final BitSet FOLLOW_stateid_in_trans134 = new BitSet(new long[]{0x00000000000001C0L});
    public static final BitSet FOLLOW_eventid_in_trans136 = new BitSet(new long[]{0x00000000000001C0L});
    public static final BitSet FOLLOW_stateid_in_trans140 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_INT_in_stateid150 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_STR_in_stateid156 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_ID_in_stateid165 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_INT_in_eventid175 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_STR_in_eventid181 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_ID_in_eventid190 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_12_in_marking200 = new BitSet(new long[]{0x0000000000008000L});
    public static final BitSet FOLLOW_15_in_marking202 = new BitSet(new long[]{0x00000000000001C0L});
    public static final BitSet FOLLOW_set_in_marking206 = new BitSet(new long[]{0x0000000000010000L});
    public static final BitSet FOLLOW_16_in_marking216 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_10_in_end228 = new BitSet(new long[]{0x0000000000000002L});

}
