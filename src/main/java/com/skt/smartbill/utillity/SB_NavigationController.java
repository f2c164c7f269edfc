package com.skt.smartbill.utillity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.skt.smartbill.trace.CLOG;

import java.util.Stack;

/**
 * Stack of views shown in rootLayout; only the top one is visible.
 */
public class SB_NavigationController {

    /* ===========================================================================
     [private data define]
    =========================================================================== */
    private Context context								= null;
    private ViewGroup rootLayout						= null;
    private Stack<View> viewStack 						= null;	// View 관리 스택

    /**
     * 생성자 <br>
     * - View 관리용 객체를 생성한다. <br>
     *
     * @param context
     *            - Application 정보
     */
    public SB_NavigationController(Context context, ViewGroup rootView) {
        CLOG.info(">> SB_NavigationController()");
        CLOG.info("++ context : [%s]", context);
        CLOG.info("++ rootLayout : [%s]", rootView);
        this.context = context;
        viewStack = new Stack<View>();
        this.rootLayout = rootView;
    }

    /**
     * View를 스택에 push 한다. <br>
     *
     * @param view
     *            스택에 쌓을 View
     */
    public void pushView(View view) {
        CLOG.info(">> pushView()");
        CLOG.info("++ view : [%s]", view);
        // The view must have no parent; addView throws IllegalStateException otherwise.
        rootLayout.addView(view);
        viewStack.push(view);
        // Hides every view, then shows the new top; INVISIBLE views still take layout space.
        for(int i = 0; i < viewStack.size(); i++) {
            viewStack.get(i).setVisibility(View.INVISIBLE);
        }
        viewStack.get(viewStack.size()-1).setVisibility(View.VISIBLE);
        CLOG.info("++ m_oStack.size() : [%s]", viewStack.size());
    }

    /**
     * View를 Stack 에 push 한다. <br>
     *
     * @param view
     */
    public void pushTabView(View view) {
        CLOG.info(">> pushTabView()");
        CLOG.info("++ view : [%s]", view);
        // Removes every stacked view from the root first, so the tab view becomes the only entry.
        clear();
        pushView(view);
    }

    /**
     * 지정한 View를 화면에서 제거하고 스택에서 pop 한다. <br>
     *
     * @param view
     *            스택에서 삭제할 View
     * @return Stack 의 size >= 1 : false Stack 의 size < 1 : true
     */
    public boolean popView(View view) {
        boolean ret = true;
        CLOG.info(">> popView()");
        CLOG.info("++ view : [%s]", view);

        rootLayout.removeView(view);
        for(int i = 0; i < viewStack.size(); i++) {
            if(view == viewStack.get(i)) {
                viewStack.remove(i);
                break;
            }
        }
        int size = viewStack.size();
        // Reveals the view that is now on top.
        if(size > 0) {
            viewStack.get(size -1).setVisibility(View.VISIBLE);
        }
        if (viewStack.size() > 0) {
            ret = false;
        }

        return ret;
    }

    /**
     * View를 스택에서 pop 한다(Top 을 pop 함). <br>
     *
     * @return Stack 의 size >= 1 : false Stack 의 size < 1 : true
     */
    public boolean popView() {
        boolean ret = true;
        CLOG.info(">> popView()");
        // On an empty stack, returns true without touching the layout.
        if (viewStack != null && viewStack.isEmpty() != true) {

            rootLayout.removeView(viewStack.pop());
            // Earlier entries stay INVISIBLE from pushView; only the new top is shown.
            int size = viewStack.size();

            if(size > 0) {
                viewStack.get(size -1).setVisibility(View.VISIBLE);
            }

            CLOG.info("++ m_oStack.size() : [%s]", viewStack.size());

            if (size > 0) {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * 스택에서 해당 위치(Index) 의 View 객체를 반환한다. <br>
     *
     * @param idx
     *            - 스택의 Index 값
     * @return 해당 Index 의 View 객체
     */
    public View getView(int idx) {
        CLOG.info(">> getView()");
        CLOG.info("++ location : [%s]", idx);
        // Index 0 is the first view pushed; an index outside 0..size-1 throws
        // ArrayIndexOutOfBoundsException.
        return viewStack.get(idx);
    }

    /**
     * 스택을 Clear 한다. <br>
     *
     */
    public void clear() {
        CLOG.info(">> clear()");
        // Size is read once because each pop shrinks the stack.
        final int size = viewStack.size();
        for (int i = 0; i < size; i++) {
            rootLayout.removeView(viewStack.pop());
        }
    }

    /**
     * 스택의 Size를 조회한다. <br>
     *
     * @return Stack 의 Size
     */
    public int getStackSize() {
        CLOG.info(">> getStackSize()");
        if (viewStack == null) {
            CLOG.info("-- returned : 0");
            return 0;
        }
        CLOG.info("-- returned : [%s]", viewStack.size());
        return viewStack.size();
    }

    /**
     * 스택의 최상위에 있는 View 를 반환한다. <br>
     *
     * @return Stack 의 최상위 Element
     */
    public View getCurrentView() {
        CLOG.info(">> getCurrentView()");
        View ret = null;
        // Null when the stack is empty.
        if (viewStack != null && viewStack.size() >= 1) {
            ret = (viewStack.get(viewStack.size() - 1));
            CLOG.info("-- returned : [%s]", ret.getClass().getName());
        } else {
          CLOG.info("-- returned : NULL");
        }

        return ret;
    }

}
