"""Stand-in for the app's backend (App.baseUrl), for running and testing the app on this machine.

Answers the app's POST requests from data.json beside this file, filtered by the request's form
parameters: {"errcode": 0, ...} on success, a non-zero errcode for what the data lacks. Ad records
and GrowingIO bindings are kept in memory and printed; GET /records returns them. GET /img/<name>
serves the ad images in img/. Python standard library only.

    python3 stubs/server/server.py [port]     (default 8666, the port in res/values/strings.xml)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
RECORDS = {"adRecords": [], "gioMsgs": []}


def error(message):
    return {"errcode": 1, "errmsg": message}


def find_category(p, host):
    category = DATA["categories"].get(p.get("categoryId"))
    return dict(category, errcode=0) if category else error("no such category")


def find_class_tabbar(p, host):
    entry = DATA["classTabbar"].get(p.get("categoryId"))
    if not entry:
        return error("no such category")
    if "type" in p:
        return {"errcode": 0, "redDot": entry["redDot"].get(p["type"], "0")}
    return {"errcode": 0, "isShow": entry["isShow"]}


def get_ad_list(p, host):
    ads = [dict(ad, img="http://" + host + ad["img"]) for ad in DATA["ads"]
           if all(p.get(key) in (None, "", ad.get(key)) for key in ("type", "categoryid", "pageType"))]
    return {"errcode": 0, "list": ads} if ads else error("no ads")


def add_ad_record(p, host):
    if not any(ad["id"] == p.get("id") for ad in DATA["ads"]):
        return error("no such ad")
    return keep("adRecords", p)


def add_gio_msg(p, host):
    return keep("gioMsgs", p)


def keep(kind, p):
    RECORDS[kind].append(p)
    print(kind, json.dumps(p, ensure_ascii=False), flush=True)
    return {"errcode": 0}


ROUTES = {
    "/exam/findCategory": find_category,
    "/exam/findClassTabbar": find_class_tabbar,
    "/userInfo/getAdList": get_ad_list,
    "/userInfo/addAdRecord": add_ad_record,
    "/index/addGIOMsg": add_gio_msg,
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        route = ROUTES.get(self.path.split("?")[0])
        if not route:
            return self.send_error(404)
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        params = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        self.reply("application/json; charset=utf-8",
                   json.dumps(route(params, self.headers.get("Host")), ensure_ascii=False).encode("utf-8"))

    def do_GET(self):
        if self.path == "/records":
            return self.reply("application/json; charset=utf-8", json.dumps(RECORDS, ensure_ascii=False).encode("utf-8"))
        path = os.path.join(HERE, "img", os.path.basename(self.path))
        if not self.path.startswith("/img/") or not os.path.isfile(path):
            return self.send_error(404)
        with open(path, "rb") as f:
            self.reply("image/png", f.read())

    def reply(self, content_type, body):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8666
    print("stub server on 127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
